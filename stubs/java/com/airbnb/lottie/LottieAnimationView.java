// Stand-in for Lottie's LottieAnimationView: an ImageView showing a sync icon that turns while the animation plays.
// It turns by frames on the main looper (not a ValueAnimator, which Robolectric runs to its end at once, leaping
// the clock), so the screen's timers run in the phone's own time.
package com.airbnb.lottie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private static final long FRAME = 40;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = 1000;
    private int repeatCount;
    private long end;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            setRotation((getRotation() + 360f * FRAME / duration) % 360);
            if (repeatCount < 0 || SystemClock.uptimeMillis() < end) {
                handler.postDelayed(this, FRAME);
            }
        }
    };

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(String assetName) {
        setImageResource(android.R.drawable.ic_popup_sync);
    }

    public void setSpeed(float speed) {
        duration = (long) (1000 / speed);
    }

    /** A negative count repeats until paused. */
    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public void playAnimation() {
        handler.removeCallbacks(frame);
        end = SystemClock.uptimeMillis() + (repeatCount + 1) * duration;
        handler.postDelayed(frame, FRAME);
    }

    public void pauseAnimation() {
        handler.removeCallbacks(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(frame);
    }
}
