/*
 * Passes each progress value of its control bar to the panel to refresh the alarm volume icon. The
 * bar id is not used.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class TertiaryBarListener implements ControlBarView.OnProgressChangedListener {
    final ControlCenterPanel panel;

    TertiaryBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(int id, int progress) {
        panel.updateVolumeIcon(progress, panel.alarmVolumeIcon);
    }
}
