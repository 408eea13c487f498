/*
 * Listens to a SeekBar's drag events for a LauncherSetting, but each callback returns without
 * acting, so moving the bar triggers nothing here.
 */
package com.welrovan.os14.launcher;

import android.widget.SeekBar;

class LauncherSetting$88 implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting launcherSetting;

    LauncherSetting$88(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    /**
     * Called for both user drags and programmatic changes, which fromUser tells apart.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
