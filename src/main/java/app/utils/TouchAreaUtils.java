/*
 * Enlarges a view's touchable area by installing on its parent a TouchDelegate whose rectangle is
 * the view's hit rectangle grown by the given pixels.
 */
package app.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchAreaUtils {
    /**
     * 扩大按钮的触发范围
     *
     * @param view   需要扩大触发范围的view
     * @param top    单位像素
     * @param bottom 单位像素
     * @param left   单位像素
     * @param right  单位像素
     */
    public static void expandTouchArea(View view, int top, int bottom, int left, int right) {
        // 上下左右都扩大了
        try {
            // If there is no parent, or the parent is not a View, this line throws and the catch
            // ignores it, so nothing changes.
            final View parent = (View) view.getParent();

            // Posting to the parent defers the work until pending layout is done, when getHitRect
            // returns real bounds in parent coordinates.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    view.setEnabled(true);
                    view.getHitRect(bounds);
                    // 上
                    bounds.top -= top;
                    // 下
                    bounds.bottom += bottom;
                    // 左
                    bounds.left -= left;
                    // 右
                    bounds.right += right;

                    // A parent holds only one TouchDelegate, so expanding another child of the
                    // same parent replaces this one.
                    TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                    // 判断对象是否为另一个对象的实例。
                    if (View.class.isInstance(view.getParent())) {
                        ((View) view.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
