/*
 * Handles the start and end of an animation that brings in the app drawer. On start it clears the
 * drawer's translation, makes it visible and raises it above its siblings. On end it reports the
 * transition end to both views with the stored animated flag and calls hideSearchBar(false) when a
 * search bar exists.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Launcher$79 extends AnimatorListenerAdapter {
    /**
     * Wall-clock time in milliseconds, set in onAnimationStart and read again in onAnimationEnd.
     */
    long startTime;
    final Launcher launcher;
    final AppsCustomizeTabHost toView;
    final View fromView;
    final boolean animated;

    Launcher$79(Launcher arg1, AppsCustomizeTabHost arg2, View arg3, boolean arg4) {
        super();
        this.launcher = arg1;
        this.toView = arg2;
        this.fromView = arg3;
        this.animated = arg4;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, this.animated, false);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, this.animated, false);
        if(this.launcher.mSearchDropTargetBar != null) {
            this.launcher.mSearchDropTargetBar.hideSearchBar(false);
        }

        long duration = System.currentTimeMillis() - this.startTime;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.startTime = System.currentTimeMillis();
        this.toView.setTranslationX(0f);
        this.toView.setTranslationY(0f);
        this.toView.setVisibility(View.VISIBLE);
        this.toView.bringToFront();
    }
}
