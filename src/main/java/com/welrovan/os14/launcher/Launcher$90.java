/*
 * On each animation frame, sends one minus the animated value to the source view and then the
 * target view.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.view.View;

class Launcher$90 implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View fromView;
    final View toView;

    Launcher$90(Launcher arg1, View arg2, View arg3) {
        super();
        this.launcher = arg1;
        this.fromView = arg2;
        this.toView = arg3;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For example, an animated value of 0.6 reaches both views as a progress of 0.4.
        float progress = 1f - ((Float)animation.getAnimatedValue()).floatValue();
        this.launcher.dispatchOnLauncherTransitionStep(this.fromView, progress);
        this.launcher.dispatchOnLauncherTransitionStep(this.toView, progress);
    }
}
