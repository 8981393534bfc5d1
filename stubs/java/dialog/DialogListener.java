// Stand-in for the dialog library's convert listener: fills the dialog's views once its layout is inflated.
package dialog;

public interface DialogListener {
    void convertView(DialogHolder holder, DialogHost dialog);
}
