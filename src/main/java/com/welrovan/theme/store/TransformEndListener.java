/*
 * Animator listener that, when the animation ends, calls changeImageId(null) on the
 * TransformSetImageView it was built with.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TransformEndListener extends AnimatorListenerAdapter {

    final private TransformSetImageView view;

    TransformEndListener(TransformSetImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.changeImageId(null);
    }
}
