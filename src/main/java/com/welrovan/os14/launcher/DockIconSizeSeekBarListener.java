/*
 * Keeps the dock icon size seek bar on snapped positions and stores each accepted value in
 * launcherSetting.mDockIconSize; the touch start and stop callbacks do nothing.
 */
package com.welrovan.os14.launcher;

import android.widget.SeekBar;

class DockIconSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting launcherSetting;

    DockIconSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress below calls back into this method with the snapped value, which now equals
        // mDockIconSize, so this check ends that nested call instead of recursing.
        if (this.launcherSetting.mDockIconSize != progress) {
            this.launcherSetting.mDockIconSize = LauncherSetting.getSnappedProgress(this.launcherSetting, seekBar, this.launcherSetting.mIconPart);
            seekBar.setProgress(this.launcherSetting.mDockIconSize);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
