package com.welrovan.os14.launcher;

import android.widget.SeekBar;

/**
 * Snaps the title size slider to a step; the helper returns the snapped value, which is then
 * written back.
 */
class DesktopTextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final /* synthetic */ LauncherSetting this$0;

    DesktopTextSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Comparing with the stored value stops the setProgress call below from snapping again in
        // an endless loop.
        if (this.this$0.mDesktopTitleSize != progress) {
            // mTitlePart is the step given to the helper. fromUser is ignored, so calls to
            // setProgress from code are snapped too.
            this.this$0.mDesktopTitleSize = LauncherSetting.getSnappedProgress(this.this$0, seekBar, this.this$0.mTitlePart);
            // When the snapped value differs, this re-enters onProgressChanged, which then finds
            // them equal and stops.
            seekBar.setProgress(this.this$0.mDesktopTitleSize);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
