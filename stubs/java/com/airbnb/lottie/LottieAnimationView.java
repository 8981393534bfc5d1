// Stand-in for Lottie's LottieAnimationView: an ImageView showing a sync icon that turns while the animation plays.
package com.airbnb.lottie;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
    }

    public void setAnimation(String assetName) {
        setImageResource(android.R.drawable.ic_popup_sync);
    }

    public void setSpeed(float speed) {
        animator.setDuration((long) (1000 / speed));
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void playAnimation() {
        animator.start();
    }

    public void pauseAnimation() {
        animator.pause();
    }
}
