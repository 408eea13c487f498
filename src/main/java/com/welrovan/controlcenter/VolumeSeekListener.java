/*
 * Sets mediaVolume to the bar's 0–100 value and brightnessSeekBar to that value scaled to 0–255.
 * For example, 100 becomes 255.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class VolumeSeekListener implements ControlBarView.OnProgressChangedListener {
    final ControlCenterPanel panel;

    VolumeSeekListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(int id, int progress) {
        panel.mediaVolume.setProgress(progress);
        panel.brightnessSeekBar.setProgress((progress * 255) / 100);
    }
}
