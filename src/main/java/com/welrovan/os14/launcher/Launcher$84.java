/*
 * Starts a zoom-style drawer transition if its AnimatorSet is still the launcher's current one. It
 * sets the zoom pivots on the drawer from the stored scale, reports the transition start to both
 * views, and defers the animation until after the drawer's next draw.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class Launcher$84 implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;
    final AppsCustomizeTabHost toView;
    final float scale;
    final View fromView;
    final boolean animated;

    Launcher$84(Launcher arg1, AnimatorSet arg2, AppsCustomizeTabHost arg3, float arg4, View arg5, boolean arg6) {
        super();
        this.launcher = arg1;
        this.stateAnimation = arg2;
        this.toView = arg3;
        this.scale = arg4;
        this.fromView = arg5;
        this.animated = arg6;
    }

    @Override
    public void run() {
        // Stale runnables for a replaced animation exit here without touching pivots or
        // dispatching.
        if(this.launcher.mStateAnimation != this.stateAnimation) {
            return;
        }

        // Pivots are set before the start is dispatched and before the deferred animation runs, so
        // the zoom uses them from its first frame.
        this.launcher.setPivotsForZoom(this.toView, this.scale);
        this.launcher.dispatchOnLauncherTransitionStart(this.fromView, this.animated, false);
        this.launcher.dispatchOnLauncherTransitionStart(this.toView, this.animated, false);
        LauncherAnimUtils.startAnimationAfterNextDraw(this.launcher.mStateAnimation, this.toView);
    }
}
