/*
 * When its control bar expands, shows the presets page and hides the main and apps pages.
 * PanelHideListener does the same switch for the apps page.
 */
package com.welrovan.controlcenter;

import android.view.View;

import controlbar.ControlBarView;

class PanelShowListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    PanelShowListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onExpand() {
        panel.mainPage.setVisibility(View.GONE);
        panel.presetsPage.setVisibility(View.VISIBLE);
        panel.appsPage.setVisibility(View.GONE);
    }
}
