package com.welrovan.os14.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Once the boost icon has shrunk away, hides it, puts its scale back and reports what was freed.
 */
class HideAnimatorListener extends AnimatorListenerAdapter {
    final ClearViewIconCircle circle;

    HideAnimatorListener(ClearViewIconCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        circle.iconView.setVisibility(View.GONE);
        // Scale and alpha are reset while hidden, so the icon reappears at full size and opacity.
        circle.iconView.setScaleX(1f);
        circle.iconView.setScaleY(1f);
        circle.iconView.setAlpha(1f);
        // The result is shown only once the icon is gone.
        ClearViewIconCircle.showCleanResult(circle);
    }
}
