/*
 * Writes the dock label switch into SettingData as soon as it changes.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class DockShowLabelChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DockShowLabelChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object o) {
        // The new value must be a Boolean, or this cast throws ClassCastException.
        SettingData.setShowDockAppLabel(this.launcherSetting, ((Boolean) o).booleanValue());
        // Returning true lets the preference keep its new value.
        return true;
    }
}
