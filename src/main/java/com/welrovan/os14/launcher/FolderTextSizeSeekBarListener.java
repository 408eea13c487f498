package com.welrovan.os14.launcher;

import android.widget.SeekBar;

/**
 * Keeps mFolderTitleSize equal to the slider's snapped position; the touch start and stop
 * callbacks do nothing.
 */
class FolderTextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting this$0;

    FolderTextSizeSeekBarListener(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    /**
     * fromUser is not checked, so positions set from code are snapped the same way as drags.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Same re-entry guard as the icon size slider: setProgress fires this callback again with
        // the snapped value.
        if (this.this$0.mFolderTitleSize != progress) {
            LauncherSetting launcherSetting = this.this$0;
            // The snapped size is stored before setProgress so the next callback sees equal values
            // and stops.
            launcherSetting.mFolderTitleSize = LauncherSetting.getSnappedProgress(launcherSetting, seekBar, launcherSetting.mTitlePart);
            seekBar.setProgress(this.this$0.mFolderTitleSize);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
