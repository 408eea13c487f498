/*
 * Ends a transition out of a view: it hides the source view, reports the end to both views with
 * the stored animated flag and runs an optional callback. It calls onWorkspaceShown only for a
 * NORMAL target state, then refreshes the drawer's page scroll. Unlike the sliding variant, it
 * leaves the source view's translation unchanged.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Launcher$91 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final boolean animated;
    final View toView;
    final Runnable onCompleteRunnable;
    final Workspace.State toState;

    Launcher$91(Launcher arg1, View arg2, boolean arg3, View arg4, Runnable arg5, Workspace.State arg6) {
        super();
        this.launcher = arg1;
        this.fromView = arg2;
        this.animated = arg3;
        this.toView = arg4;
        this.onCompleteRunnable = arg5;
        this.toState = arg6;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.fromView.setVisibility(View.GONE);
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, this.animated, true);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, this.animated, true);
        // The callback runs after both end dispatches, so it sees the views already in their end
        // state.
        if(this.onCompleteRunnable != null) {
            this.onCompleteRunnable.run();
        }

        if(this.toState == Workspace.State.NORMAL) {
            this.launcher.onWorkspaceShown();
        }

        this.launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }
}
