/*
 * Finishes a launcher transition from one view to another: when the animation ends it hides the
 * source view, reports the end of the transition to both views, runs an optional completion
 * callback, then tells the launcher the workspace is shown and refreshes the app drawer's current
 * page scroll.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Launcher$75 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final View toView;
    final Runnable onCompleteRunnable;

    Launcher$75(Launcher arg1, View arg2, View arg3, Runnable arg4) {
        super();
        this.launcher = arg1;
        this.fromView = arg2;
        this.toView = arg3;
        this.onCompleteRunnable = arg4;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.fromView.setVisibility(View.GONE);
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, true);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, true);
        // The completion callback is optional; a null one is skipped and the workspace steps still
        // run.
        if(this.onCompleteRunnable != null) {
            this.onCompleteRunnable.run();
        }

        this.launcher.onWorkspaceShown();
        this.launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
