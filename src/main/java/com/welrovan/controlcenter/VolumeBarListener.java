/*
 * Copies a control bar's progress, unchanged, to the panel's brightnessControl and refreshes the
 * brightness icon with the same value.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class VolumeBarListener implements ControlBarView.OnProgressChangedListener {
    final ControlCenterPanel panel;

    VolumeBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(int id, int progress) {
        panel.brightnessControl.setProgress(progress);
        panel.updateBrightnessIcon(progress);
    }
}
