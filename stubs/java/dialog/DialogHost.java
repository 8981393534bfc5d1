// Stand-in for the NiceDialog-style dialog library's base dialog: shows the given layout in an android.app.Dialog
// owned by the activity (as a DialogFragment's) with the given size (dp), gravity, window animation, dim amount and
// cancel rules, and lets the convert listener fill it.
package dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

public class DialogHost {
    private int layoutId;
    private DialogListener convertListener;
    private int width;
    private int height;
    private boolean showBottom;
    private int animStyle;
    private float dimAmount = 0.5f;
    private boolean outCancel = true;
    private boolean cancelable = true;
    private Dialog dialog;

    public DialogHost setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DialogHost setConvertListener(DialogListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    public DialogHost setWidth(int widthDp) {
        this.width = widthDp;
        return this;
    }

    public DialogHost setHeight(int heightDp) {
        this.height = heightDp;
        return this;
    }

    public DialogHost setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public DialogHost setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public DialogHost setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public DialogHost setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public DialogHost setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show(FragmentManager manager) {
        if (dialog == null) {
            dialog = new Dialog(manager.activity);
            dialog.setOwnerActivity(manager.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = manager.activity.getLayoutInflater().inflate(layoutId, null);
            dialog.setContentView(view);
            if (convertListener != null) {
                convertListener.convertView(new DialogHolder(view), this);
            }
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            float density = manager.activity.getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (width * density);
            params.height = (int) (height * density);
            params.gravity = showBottom ? Gravity.BOTTOM : Gravity.CENTER;
            params.dimAmount = dimAmount;
            params.windowAnimations = animStyle;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(outCancel);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
