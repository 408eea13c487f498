/*
 * When its control bar expands, hides the main and presets pages and shows the apps page. Of the
 * three pages, only the apps page is left visible.
 */
package com.welrovan.controlcenter;

import android.view.View;

import controlbar.ControlBarView;

class PanelHideListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    PanelHideListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onExpand() {
        panel.mainPage.setVisibility(View.GONE);
        panel.presetsPage.setVisibility(View.GONE);
        panel.appsPage.setVisibility(View.VISIBLE);
    }
}
