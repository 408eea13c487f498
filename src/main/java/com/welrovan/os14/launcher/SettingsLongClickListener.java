/*
 * On a long press, schedules GestureActionUtil.startSystemSettings after
 * Launcher.SCALE_ANIMATION_DELAYED, cancelling any start that an earlier long press left pending.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.util.GestureActionUtil;

class SettingsLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;
    private Runnable pendingFunc;
    SettingsLongClickListener(final Launcher launcher) {
        this.launcher = launcher;
    }
    public boolean onLongClick(View v) {
        final Runnable func = () -> GestureActionUtil.startSystemSettings(launcher);
        if (pendingFunc != null) {
            launcher.getWindow().getDecorView().getHandler().removeCallbacks(pendingFunc);
        }
        pendingFunc = func;
        launcher.getWindow().getDecorView().getHandler().postDelayed(func, Launcher.SCALE_ANIMATION_DELAYED);
        // Returns true, unlike the other long-click listeners here, so the long press counts as
        // consumed and no click follows it.
        return true;
    }
}
