/*
 * Spreads one 0–100 bar value to three places. volumeControl gets it unchanged, brightnessSeekBar
 * gets it scaled to 0–255 (50 becomes 127), and the media volume icon is refreshed.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class SecondaryBarListener implements ControlBarView.OnProgressChangedListener {
    final ControlCenterPanel panel;

    SecondaryBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(int id, int progress) {
        panel.volumeControl.setProgress(progress);
        panel.brightnessSeekBar.setProgress((progress * 255) / 100);
        panel.updateVolumeIcon(progress, panel.mediaVolumeIcon);
    }
}
