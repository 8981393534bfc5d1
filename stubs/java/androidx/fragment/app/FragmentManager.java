// Stand-in for AndroidX Fragment's FragmentManager: only the activity that dialogs are shown in.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentManager {
    public final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }
}
