/*
 * Keeps the desktop label-size seek bar on snapped positions. Each new position is replaced by the
 * value getSnappedProgress computes from mTitlePart, and that value is stored in LauncherSetting's
 * mDesktopTitleSize.
 */
package com.welrovan.os14.launcher;

import android.widget.SeekBar;

class DesktopTextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting launcherSetting;

    DesktopTextSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The setProgress call below fires this callback again with the snapped value. That value
        // now equals mDesktopTitleSize, so this check ends the loop. Because fromUser is not
        // checked, changes made from code are snapped too.
        if (this.launcherSetting.mDesktopTitleSize != progress) {
            this.launcherSetting.mDesktopTitleSize = LauncherSetting.getSnappedProgress(this.launcherSetting, seekBar, this.launcherSetting.mTitlePart);
            seekBar.setProgress(this.launcherSetting.mDesktopTitleSize);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
