/*
 * When a launcher state animation ends, tells the Launcher to dispatch the transition-end event to
 * the outgoing view and then the incoming view, with the same flags for both.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TransitionEndListener extends AnimatorListenerAdapter {
    final View fromView;
    final View toView;
    final Launcher launcher;
    TransitionEndListener(Launcher launcher,View fromView, View toView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
    }

    public void onAnimationEnd(Animator animation) {
        launcher.dispatchOnLauncherTransitionEnd(fromView, true, false);
        launcher.dispatchOnLauncherTransitionEnd(toView, true, false);
    }
}
