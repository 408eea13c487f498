/*
 * Auto-sync switch over ContentResolver's master sync flag: isOn reads the flag and toggle writes
 * its opposite. A SecurityException on the write sends the user to the sync settings.
 */
package com.welrovan.os14.switchwidget.switches;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/** Account auto-sync on/off (needs the sync-settings permissions). */
public class AutoSyncSwitch extends SwitchWidget {

    public AutoSyncSwitch(Context context) {
        super(context);
    }

    @Override
    public int getLabel() {
        return R.string.switch_autosync;
    }

    @Override
    public int getIcon() {
        return R.drawable.switch_sync;
    }

    @Override
    public boolean isOn() {
        try {
            return ContentResolver.getMasterSyncAutomatically();
        } catch (SecurityException e) {
            // Without permission to read the flag, the switch shows as off.
            return false;
        }
    }

    @Override
    public void toggle() {
        try {
            ContentResolver.setMasterSyncAutomatically(!isOn());
        } catch (SecurityException e) {
            openSettings(Settings.ACTION_SYNC_SETTINGS);
        }
        // Redraws even after the settings fallback, showing whatever the flag reads now.
        refresh();
    }
}
