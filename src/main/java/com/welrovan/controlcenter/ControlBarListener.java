/*
 * Copies a control bar's progress, unscaled, onto the panel's brightnessTotal control. The id
 * argument is unused.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class ControlBarListener implements ControlBarView.OnProgressChangedListener {
    final ControlCenterPanel panel;

    ControlBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(int id, int progress) {
        panel.brightnessTotal.setProgress(progress);
    }
}
