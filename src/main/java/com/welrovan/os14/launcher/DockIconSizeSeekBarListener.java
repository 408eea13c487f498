package com.welrovan.os14.launcher;

import android.widget.SeekBar;

/**
 * Snaps the dock icon size slider to a step in mIconPart, the same way the title size slider does.
 */
class DockIconSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final /* synthetic */ LauncherSetting this$0;

    DockIconSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The equality check ends the recursion that setProgress causes by firing this listener
        // again.
        if (this.this$0.mDockIconSize != progress) {
            this.this$0.mDockIconSize = LauncherSetting.getSnappedProgress(this.this$0, seekBar, this.this$0.mIconPart);
            seekBar.setProgress(this.this$0.mDockIconSize);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
