/*
 * Animator listener that makes the hotseat visible when a workspace transition starts. When the
 * target state is overview, it hides the hotseat again once the animation ends.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HotseatVisibilityListener extends AnimatorListenerAdapter {
    final Workspace owner;
    final boolean stateIsOverview;
    final View hotseat;

    HotseatVisibilityListener(Workspace workspace, boolean isOverview, View view) {
        this.owner = workspace;
        this.stateIsOverview = isOverview;
        this.hotseat = view;
    }

    public void onAnimationEnd(Animator animator) {
        // INVISIBLE rather than GONE keeps the hotseat's layout space.
        if (stateIsOverview) {
            hotseat.setVisibility(View.INVISIBLE);
        }
    }

    public void onAnimationStart(Animator animator) {
        this.hotseat.setVisibility(View.VISIBLE);
    }
}
