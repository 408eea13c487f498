/*
 * Stores the persistent search bar setting when its checkbox preference is clicked, writing the
 * checkbox's current checked state through SettingData with the LauncherSetting passed along.
 */
package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class PersistentSearchBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    final CheckBoxPreference pref_persistent_search_bar;

    PersistentSearchBarClickListener(LauncherSetting launcherSetting, CheckBoxPreference checkBoxPreference) {
        this.launcherSetting = launcherSetting;
        this.pref_persistent_search_bar = checkBoxPreference;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // Both branches do the same thing except for the value written, so the stored flag always
        // follows the checkbox.
        if (this.pref_persistent_search_bar.isChecked()) {
            SettingData.setShowSearchBar(this.launcherSetting, true);
            // Returning false lets the preference framework go on with its own click handling.
            return false;
        }
        SettingData.setShowSearchBar(this.launcherSetting, false);
        return false;
    }
}
