/*
 * Snaps the folder title size seek bar as it moves and stores the snapped value in
 * LauncherSetting.mFolderTitleSize.
 */
package com.welrovan.os14.launcher;

import android.widget.SeekBar;

class FolderTextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting launcherSetting;

    FolderTextSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress below fires this callback again with the stored value, and this check stops
        // that second pass from looping.
        if (this.launcherSetting.mFolderTitleSize != progress) {
            LauncherSetting launcherSetting = this.launcherSetting;
            // getSnappedProgress turns the bar's position into the stored size using mTitlePart.
            launcherSetting.mFolderTitleSize = LauncherSetting.getSnappedProgress(launcherSetting, seekBar, launcherSetting.mTitlePart);
            seekBar.setProgress(this.launcherSetting.mFolderTitleSize);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
