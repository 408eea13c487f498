/*
 * Adapts the Bluetooth toggle to the control center panel. Opening settings launches the system
 * Bluetooth screen in a new task and closes the panel. Toggling closes the panel unless the device
 * brand matches one of a listed set.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;

import switchbutton.BluetoothToggle;

import com.midelor.util.LauncherUtilities;

class BluetoothSwitch extends BluetoothToggle {
    final ControlCenterPanel panel;

    BluetoothSwitch(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public void openSettings() {
        Context context = getSwitchContext();
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherUtilities.startIntentSafely(context, intent);
        panel.sendClosePanelBroadcast();
    }

    @Override
    public void toggle() {
        super.toggle();
        String brand = android.os.Build.BRAND;
        // The brand test uses case-sensitive substring matching, so every spelling to be matched
        // has to be listed. A matching brand returns early and leaves the panel open.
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
