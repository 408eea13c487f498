/*
 * Reacts only to the end of a ClearViewIconCircle animation; the other callbacks do nothing. If
 * the circle has a rotateAnimator, that is started next. Otherwise the loading circle, when
 * present, gets a new sweep from calculateProgress, then showCleanResult runs and the icon view is
 * hidden.
 */
package com.welrovan.os14.widget;

import android.animation.Animator;
import android.view.View;

class ClearViewIconCircleListener implements Animator.AnimatorListener {
    final ClearViewIconCircle circle;

    ClearViewIconCircleListener(ClearViewIconCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (circle.rotateAnimator != null) {
            circle.rotateAnimator.start();
        } else {
            if (circle.loadingCircle != null) {
                // Sweep angle is recalculated before drawing so the circle reflects the current
                // memory.
                circle.sweepAngle = circle.calculateProgress();
                circle.loadingCircle.setProgress(circle.sweepAngle);

            }
            ClearViewIconCircle.showCleanResult(circle);
            circle.iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
