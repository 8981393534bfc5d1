// Stand-in for the dialog library's ready-made dialog, built with init() and the DialogHost setters.
package dialog;

public class CustomDialog extends DialogHost {
    public static CustomDialog init() {
        return new CustomDialog();
    }
}
