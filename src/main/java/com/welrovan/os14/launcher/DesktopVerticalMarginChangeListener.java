/*
 * Updates the vertical-margin list preference's summary to the label of the newly chosen value.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.sub.IconListPreference;

class DesktopVerticalMarginChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    final IconListPreference pref_desktop_vertical_margin;

    DesktopVerticalMarginChangeListener(LauncherSetting launcherSetting, IconListPreference iconListPreference) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_vertical_margin = iconListPreference;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange();
        // The value is parsed as an index into pref_desktop_margin_array, so "0" shows the first
        // entry. A non-numeric value or one beyond the array's length throws here, and then the
        // change is not accepted.
        this.pref_desktop_vertical_margin.setSummary(this.launcherSetting.getResources().getStringArray(R.array.pref_desktop_margin_array)[Integer.parseInt((String) obj)]);
        // Returning true keeps the new value.
        return true;
    }
}
