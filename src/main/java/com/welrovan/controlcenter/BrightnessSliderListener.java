/*
 * Mirrors a 0–255 seek bar onto two 0–100 control bars while it is dragged. The scaled percentage
 * is stored through PercentSettings only when the drag ends.
 */
package com.welrovan.controlcenter;

import android.widget.SeekBar;

import Utils.PercentSettings;

class BrightnessSliderListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel panel;

    BrightnessSliderListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    // The seek bar runs from 0 to 255, the control bars from 0 to 100.
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer division truncates, so progress 128 gives 12800 / 255 = 50.
        panel.mediaVolume.setProgress((progress * 100) / 255);
        panel.volumeControl.setProgress((progress * 100) / 255);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The percentage is saved once per drag, not on every step.
        PercentSettings.setPercent(panel.context, (seekBar.getProgress() * 100) / 255);
    }
}
