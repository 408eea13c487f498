/*
 * Starts a prepared launcher state animation later. It dispatches transition-start to the from and
 * to views, moves focus to the to view, and then starts the AnimatorSet, so the start events
 * always come before the animation begins.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class TransitionStartRunnable implements Runnable {
    final AnimatorSet stateAnimation;
    final View fromView;
    final View toView;
    final Launcher launcher;
    TransitionStartRunnable(Launcher launcher, AnimatorSet stateAnimation, View fromView, View toView) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
        this.fromView = fromView;
        this.toView = toView;
    }
    public void run() {
        // If the state has changed before we reach this point, we do nothing
        // more.
        if (launcher.mStateAnimation != stateAnimation) return;
        launcher.dispatchOnLauncherTransitionStart(fromView, true, false);
        launcher.dispatchOnLauncherTransitionStart(toView, true, false);

        toView.requestFocus();
        stateAnimation.start();
    }
}
