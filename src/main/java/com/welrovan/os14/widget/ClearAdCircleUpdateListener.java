/*
 * Feeds each animated angle into ClearAdCircle's progress, and cancels the circle's animator once
 * the value exactly equals its targetAngle, using float equality.
 */
package com.welrovan.os14.widget;

import android.animation.ValueAnimator;

class ClearAdCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ClearAdCircle circle;
    ClearAdCircleUpdateListener(ClearAdCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float angle = (float) animation.getAnimatedValue();
        circle.setProgress(angle);
        if (angle == circle.targetAngle) {
            circle.animator.cancel();
        }
    }
}
