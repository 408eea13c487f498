/*
 * Begins a drawer transition: if the stored AnimatorSet is still the launcher's current one, it
 * reports the transition start to both views and then hands the animation to LauncherAnimUtils to
 * start after the drawer's next draw.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class Launcher$80 implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;
    final View fromView;
    final boolean animated;
    final AppsCustomizeTabHost toView;

    Launcher$80(Launcher arg1, AnimatorSet arg2, View arg3, boolean arg4, AppsCustomizeTabHost arg5) {
        super();
        this.launcher = arg1;
        this.stateAnimation = arg2;
        this.fromView = arg3;
        this.animated = arg4;
        this.toView = arg5;
    }

    @Override
    public void run() {
        // Identity check, so a runnable queued for an animation that has since been replaced
        // cannot start the newer one.
        if(this.launcher.mStateAnimation != this.stateAnimation) {
            return;
        }

        this.launcher.dispatchOnLauncherTransitionStart(this.fromView, this.animated, false);
        this.launcher.dispatchOnLauncherTransitionStart(this.toView, this.animated, false);
        LauncherAnimUtils.startAnimationAfterNextDraw(this.launcher.mStateAnimation, this.toView);
    }
}
