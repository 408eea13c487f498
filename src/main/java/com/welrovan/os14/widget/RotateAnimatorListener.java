package com.welrovan.os14.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the boost icon's spin, moves the gauge to the new memory use and hides the icon.
 */
class RotateAnimatorListener extends AnimatorListenerAdapter {
    final ClearViewIconCircle circle;

    RotateAnimatorListener(ClearViewIconCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (circle.loadingCircle != null) {
            // The angle is worked out again only when the spin ends, and is stored so the gauge
            // and the circle agree.
            circle.sweepAngle = circle.calculateProgress();
            circle.loadingCircle.setProgress(circle.sweepAngle);
        }
        if (circle.hideAnimator != null) {
            circle.hideAnimator.start();
        } else {
            // Without a hide animation the icon is just hidden, and showCleanResult is not called
            // on this path.
            circle.iconView.setVisibility(android.view.View.GONE);
        }
    }
}
