// Stand-in for Lottie's LottieDrawable: its repeat constant.
package com.airbnb.lottie;

import android.animation.ValueAnimator;

public class LottieDrawable {
    public static final int INFINITE = ValueAnimator.INFINITE;
}
