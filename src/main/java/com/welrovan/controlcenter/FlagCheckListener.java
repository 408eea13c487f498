/*
 * Saves the checkbox state through FlagSettings.setFlag, passing it straight through. It then sets
 * the panel's darkModeChanged field to true on every change, whichever way the box moved.
 */
package com.welrovan.controlcenter;

import Utils.FlagSettings;

import android.widget.CompoundButton;

class FlagCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    FlagCheckListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            FlagSettings.setFlag(panel.context, true);
        } else {
            FlagSettings.setFlag(panel.context, false);
        }
        panel.darkModeChanged = true;
    }
}
