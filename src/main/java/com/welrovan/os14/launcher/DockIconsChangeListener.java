/*
 * Records each change to the dock icon count, and resets the dock width margin to "0" when the new
 * count is 7 or more.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class DockIconsChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DockIconsChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        LauncherSetting.GAOnPreferenceChange();
        // The new value arrives as a String, so a non-numeric one makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt((String) value) >= 7) {
            SettingData.setDockWidthMargin(this.launcherSetting, "0");
        }
        return true;
    }
}
