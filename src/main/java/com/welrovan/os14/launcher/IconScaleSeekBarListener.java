package com.welrovan.os14.launcher;

import android.widget.SeekBar;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Snaps the desktop icon size slider to whole steps, with the step count capped by the shape of
 * the desktop grid.
 */
class IconScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting launcherSetting;

    IconScaleSeekBarListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Guard stops the setProgress call below from re-entering this listener forever once the
        // value has snapped.
        if (this.launcherSetting.mDesktopIconSize != progress) {
            LauncherSetting launcherSetting = this.launcherSetting;
            int size = launcherSetting.mIconPart;
            // Snap the progress to the nearest step, capped by a limit that depends on the grid shape
            size = seekBar.getMax() / size;
            int half = size / 2;
            progress = seekBar.getProgress();
            // Rounds to the nearest step: with max 100 and mIconPart 10, step 10, half 5, so
            // progress 47 becomes part 5 and 44 becomes part 4.
            int part = progress % size >= half ? (progress / size) + 1 : progress / size;
            int maxLimit;
            int row = SettingData.getDesktopGridRow(launcherSetting.getApplicationContext());
            // Grids with more than five rows and at most one more row than columns allow only four
            // or five steps.
            if (row > 5) {
                row -= SettingData.getDesktopGridColumn(launcherSetting.getApplicationContext());
                if (row < 2) {
                    maxLimit = row == 1 ? 5 : 4;
                } else {
                    maxLimit = 8;
                }
            } else {
                maxLimit = 8;
            }
            if (part > maxLimit) {
                size *= maxLimit;
            } else {
                size *= part;
            }
            // Values within half a step of either end are pinned to 0 or to the maximum.
            if (size <= half) {
                progress = 0;
            } else if (size > seekBar.getMax() - half) {
                progress = seekBar.getMax();
            } else {
                progress = size;
            }
            launcherSetting.mDesktopIconSize = progress;
            seekBar.setProgress(this.launcherSetting.mDesktopIconSize);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
