// Stand-in for SmartRefreshLayout: a FrameLayout around the list; pulling the list down from its top past a
// threshold (or autoRefresh) starts a refresh and calls the listener; finishRefresh ends it.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float startY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener at once, with no animation; the library first animates the header down
     * and returns a boolean.
     */
    public void autoRefresh() {
        refreshing = true;
        setContentOffset(threshold);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * Resets at once; the library animates back and returns the layout.
     */
    public void finishRefresh() {
        refreshing = false;
        setContentOffset(0);
    }

    /**
     * No header is drawn; only the first child is moved.
     */
    private void setContentOffset(float offset) {
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            return false;
        }
        View content = getChildAt(0);
        return !refreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - startY > touchSlop
                && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = Math.max(0, ev.getY() - startY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    setContentOffset(Math.min(pulled, 2 * threshold));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!refreshing && pulled >= threshold) {
                    autoRefresh();
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    setContentOffset(0);
                }
                break;
        }
        return true;
    }
}
