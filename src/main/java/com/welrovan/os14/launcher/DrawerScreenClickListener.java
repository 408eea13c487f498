/*
 * Opens ABCDrawerPrefActivity when the preference is clicked.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

class DrawerScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerScreenClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Any exception from building or starting the intent is caught and printed, so a failed
        // launch does not escape the listener.
        try {
            Intent intent = new Intent(this.launcherSetting, ABCDrawerPrefActivity.class);
            this.launcherSetting.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True marks the click as handled, so no default click handling follows.
        return true;
    }
}
