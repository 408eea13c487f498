/*
 * Adapts the network toggle to the panel. Opening settings keeps the parent behavior and then
 * closes the panel. Toggling closes the panel unless the build brand contains one of the listed
 * strings.
 */
package com.welrovan.controlcenter;

import android.content.Context;

import switchbutton.NetworkToggle;

class NetworkSwitch extends NetworkToggle {
    final ControlCenterPanel panel;

    NetworkSwitch(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public void openSettings() {
        super.openSettings();
        panel.sendClosePanelBroadcast();
    }

    @Override
    public void toggle() {
        super.toggle();
        String brand = android.os.Build.BRAND;
        // The matching uses case-sensitive contains, so each spelling is listed separately.
        if (brand.contains("oneplus")
                || brand.contains("OnePlus")
                || brand.contains("Oneplus")
                || brand.contains("motorola")
                || brand.contains("samsung")) {
            return;
        }
        panel.sendClosePanelBroadcast();
    }
}
