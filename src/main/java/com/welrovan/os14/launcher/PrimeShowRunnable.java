/*
 * Repeating task that gives an icon a single bounce each time it appears inside the screen bounds,
 * checking every five seconds.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

class PrimeShowRunnable implements Runnable {
    final BubbleTextView bubbleTextView;

    PrimeShowRunnable(BubbleTextView view) {
        this.bubbleTextView = view;
    }

    @Override
    public void run() {
        bubbleTextView.getLocationInWindow(bubbleTextView.mLocation);
        int width = bubbleTextView.getResources().getDisplayMetrics().widthPixels;
        int height = bubbleTextView.getResources().getDisplayMetrics().heightPixels;
        // On screen means x from 0 to the display width and y above 0 up to the display height;
        // leaving resets primeShow, so the next visit bounces again.
        if (bubbleTextView.mLocation[0] >= 0 && bubbleTextView.mLocation[0] <= width && bubbleTextView.mLocation[1] > 0 && bubbleTextView.mLocation[1] <= height) {
            if (!bubbleTextView.primeShow) {
                bubbleTextView.primeShow = true;
                BubbleTextView target = this.bubbleTextView;
                if (target == null) {
                    throw null;
                }
                AnimatorSet animSet = new AnimatorSet();
                animSet.setDuration(1000);
                animSet.setInterpolator(new AccelerateDecelerateInterpolator());
                // The keyframes lift the view 30 pixels, then 15, spread over one second.
                animSet.playTogether(ObjectAnimator.ofFloat(target, "translationY", new float[]{0.0f, 0.0f, -30.0f, 0.0f, -15.0f, 0.0f, 0.0f}));
                animSet.start();
            }
        } else {
            bubbleTextView.primeShow = false;
        }
        // Reposts itself unconditionally, so it keeps running until it is removed from the view's
        // queue.
        bubbleTextView.postDelayed(this, 5000L);
    }
}
