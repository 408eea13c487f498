/*
 * Ends a transition out of a view. It hides the source view, reports the end to both views with
 * the stored animated flag, and shifts the source view sideways. It then runs an optional callback
 * and calls onWorkspaceShown only when the target state is NORMAL. Last, it refreshes the app
 * drawer's page scroll.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Launcher$89 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final boolean animated;
    final View toView;
    final Runnable onCompleteRunnable;
    final Workspace.State toState;

    Launcher$89(Launcher arg1, View arg2, boolean arg3, View arg4, Runnable arg5, Workspace.State arg6) {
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
        // The hidden source view is moved right by its own width, e.g. a 1080 px wide view gets
        // translationX 1080, which puts it just past its right edge.
        this.fromView.setTranslationX(((float)this.fromView.getWidth()));
        if(this.onCompleteRunnable != null) {
            this.onCompleteRunnable.run();
        }

        // Any state other than NORMAL skips onWorkspaceShown but still refreshes the drawer scroll
        // below.
        if(this.toState == Workspace.State.NORMAL) {
            this.launcher.onWorkspaceShown();
        }

        this.launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }
}
