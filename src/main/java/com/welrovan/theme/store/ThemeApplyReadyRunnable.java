/*
 * Runnable whose only effect, when run, is setting the activity's layoutReady flag to true.
 */
package com.welrovan.theme.store;

class ThemeApplyReadyRunnable implements Runnable {

    final private ThemeApplyActivity activity;

    ThemeApplyReadyRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.layoutReady = true;
    }
}
