/*
 * Runnable that ends the clock view's refresh animator if one is set and then calls the view's
 * updateViews.
 */
package com.welrovan.os14.widget;

class AnimationEndRunnable implements Runnable {
    final SamsungWeatherClockView clockView;

    AnimationEndRunnable(SamsungWeatherClockView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void run() {
        if (clockView.refreshAnimator != null) {
            clockView.refreshAnimator.end();
        }
        clockView.updateViews();
    }
}
