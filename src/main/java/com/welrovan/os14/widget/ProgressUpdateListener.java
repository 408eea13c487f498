/*
 * Feeds each animated value of a ValueAnimator to LoadingCircle.setProgress, so the ring follows
 * the animation frame by frame.
 */
package com.welrovan.os14.widget;

import android.animation.ValueAnimator;

/**
 * Moves the ring gauge to each animated angle.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingCircle circle;

    ProgressUpdateListener(LoadingCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects the animator to produce Float values, as one built with ofFloat does.
        circle.setProgress((Float) animation.getAnimatedValue());
    }
}
