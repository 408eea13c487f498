/*
 * Forwards the progress of each animation frame to both views of a launcher transition, the source
 * view first and then the drawer.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.view.View;

class Launcher$78 implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View fromView;
    final AppsCustomizeTabHost toView;

    Launcher$78(Launcher arg1, View arg2, AppsCustomizeTabHost arg3) {
        super();
        this.launcher = arg1;
        this.fromView = arg2;
        this.toView = arg3;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A null animator fails at once with a RuntimeException, before the value is read.
        if(animation == null) {
            throw new RuntimeException("animation is null");
        }

        // The animator must produce Float values; the value, e.g. 0.4, is passed on unchanged.
        float progress = ((Float)animation.getAnimatedValue()).floatValue();
        this.launcher.dispatchOnLauncherTransitionStep(this.fromView, progress);
        this.launcher.dispatchOnLauncherTransitionStep(this.toView, progress);
    }
}
