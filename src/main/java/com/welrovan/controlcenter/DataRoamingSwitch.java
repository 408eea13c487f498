/*
 * Adapts the data-roaming toggle to the control center panel by sending the user to the system
 * data-roaming settings screen.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;

import switchbutton.DataRoamingToggle;

import com.midelor.util.LauncherUtilities;

class DataRoamingSwitch extends DataRoamingToggle {
    final ControlCenterPanel panel;

    DataRoamingSwitch(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public void openSettings() {
        Context context = getSwitchContext();
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherUtilities.startIntentSafely(context, intent);
        panel.sendClosePanelBroadcast();
    }

    @Override
    public void toggle() {
        // Toggling does not call the parent toggle. It repeats openSettings step for step: it
        // launches the same settings screen in a new task and then closes the panel.
        Context context = getSwitchContext();
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherUtilities.startIntentSafely(context, intent);
        panel.sendClosePanelBroadcast();
    }
}
