/*
 * Adapts the airplane-mode toggle to the control center panel. The settings shortcut and the
 * toggle action both finish by calling the panel's close broadcast after doing their own work.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;

import switchbutton.AirplaneModeToggle;

import com.midelor.util.LauncherUtilities;

class AirplaneModeSwitch extends AirplaneModeToggle {
    final ControlCenterPanel panel;

    AirplaneModeSwitch(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public void openSettings() {
        Context context = getSwitchContext();
        // NEW_TASK lets the system screen start from a switch context that may not be an activity.
        Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherUtilities.startIntentSafely(context, intent);
        panel.sendClosePanelBroadcast();
    }

    @Override
    public void toggle() {
        // The parent toggle runs first and the panel closes after it.
        super.toggle();
        panel.sendClosePanelBroadcast();
    }
}
