/*
 * Forwards each progress change of a control bar to the panel so the ring volume icon follows the
 * new level. The bar id is ignored.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class ColorBarListener implements ControlBarView.OnProgressChangedListener {
    final ControlCenterPanel panel;

    ColorBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(int id, int progress) {
        panel.updateVolumeIcon(progress, panel.ringVolumeIcon);
    }
}
