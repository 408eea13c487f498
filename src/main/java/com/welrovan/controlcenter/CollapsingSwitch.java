/*
 * A simple toggle for the control center. It runs the parent toggle logic and then asks the panel
 * to close.
 */
package com.welrovan.controlcenter;

import android.content.Context;

import switchbutton.SimpleToggle;

class CollapsingSwitch extends SimpleToggle {
    final ControlCenterPanel panel;

    CollapsingSwitch(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public void toggle() {
        super.toggle();
        panel.sendClosePanelBroadcast();
    }
}
