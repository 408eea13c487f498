package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;

/**
 * Update listener that hands the progress on as two weights: the old state's weight (1 - t) and
 * the new state's weight (t).
 */
abstract class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, as from ValueAnimator.ofFloat; any other type fails
        // this cast. Progress 0.25 gives a = 0.75 and b = 0.25.
        final float b = (Float) animation.getAnimatedValue();
        final float a = 1f - b;
        onAnimationUpdate(a, b);
    }

    abstract void onAnimationUpdate(float a, float b);
}
