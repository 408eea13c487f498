/*
 * Handles the start and end of a drawer animation. On start it zeroes the drawer's translation,
 * shows it and brings it to the front. On end it reports the transition end to both views using
 * the stored animated flag and calls hideSearchBar(false) if the launcher has a search bar.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Launcher$83 extends AnimatorListenerAdapter {
    /**
     * Milliseconds since the epoch, captured when the animation starts and read again when it
     * ends.
     */
    long startTime;
    final Launcher launcher;
    final AppsCustomizeTabHost toView;
    final View fromView;
    final boolean animated;

    Launcher$83(Launcher arg1, AppsCustomizeTabHost arg2, View arg3, boolean arg4) {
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
