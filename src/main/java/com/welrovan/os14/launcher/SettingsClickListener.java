package com.welrovan.os14.launcher;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final Launcher launcher;
    SettingsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(View v) {
        final Runnable func = () -> launcher.startSettings();
        // The lambda is a new instance on each click, so this remove does not cancel earlier
        // posts.
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(func);
        launcher.getWindow().getDecorView().getHandler().postDelayed(func, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
