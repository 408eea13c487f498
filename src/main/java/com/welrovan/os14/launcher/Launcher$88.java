/*
 * Sends reversed transition progress to both views on each frame of the animation.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.view.View;

class Launcher$88 implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View fromView;
    final View toView;

    Launcher$88(Launcher arg1, View arg2, View arg3) {
        super();
        this.launcher = arg1;
        this.fromView = arg2;
        this.toView = arg3;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Progress is inverted: an animated value of 0.25 is sent as 0.75, so the progress the
        // views see falls as the animated value rises.
        float progress = 1f - ((Float)animation.getAnimatedValue()).floatValue();
        this.launcher.dispatchOnLauncherTransitionStep(this.fromView, progress);
        this.launcher.dispatchOnLauncherTransitionStep(this.toView, progress);
    }
}
