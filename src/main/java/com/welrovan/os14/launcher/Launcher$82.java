/*
 * Passes each frame's animated value to the source view and then the drawer, so both follow the
 * same transition step.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.view.View;

class Launcher$82 implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View fromView;
    final AppsCustomizeTabHost toView;

    Launcher$82(Launcher arg1, View arg2, AppsCustomizeTabHost arg3) {
        super();
        this.launcher = arg1;
        this.fromView = arg2;
        this.toView = arg3;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A null animator stops here with a RuntimeException rather than failing later in the
        // cast.
        if(animation == null) {
            throw new RuntimeException("animation is null");
        }

        // Requires a Float-valued animator; a value such as 0.7 reaches both views as is.
        float progress = ((Float)animation.getAnimatedValue()).floatValue();
        this.launcher.dispatchOnLauncherTransitionStep(this.fromView, progress);
        this.launcher.dispatchOnLauncherTransitionStep(this.toView, progress);
    }
}
