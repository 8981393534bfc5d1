// Stand-in for the dialog library's view holder: finds views in the dialog's layout.
package dialog;

import android.view.View;

public class DialogHolder {
    private final View root;

    DialogHolder(View root) {
        this.root = root;
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }
}
