/*
 * Opens the launcher settings after Launcher.SCALE_ANIMATION_DELAYED. A second click before the
 * delay ends cancels the earlier pending start, so only the last click's start runs.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final Launcher launcher;
    private Runnable pendingFunc;
    SettingsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(View v) {
        final Runnable func = () -> launcher.startSettings();
        if (pendingFunc != null) {
            launcher.getWindow().getDecorView().getHandler().removeCallbacks(pendingFunc);
        }
        pendingFunc = func;
        launcher.getWindow().getDecorView().getHandler().postDelayed(func, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
