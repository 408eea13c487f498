/*
 * Keeps the summary of the horizontal-margin list preference in step with the value the user
 * picks.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.sub.IconListPreference;

class DesktopHorizontalMarginChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    final IconListPreference pref_desktop_horizontal_margin;

    DesktopHorizontalMarginChangeListener(LauncherSetting launcherSetting, IconListPreference iconListPreference) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_horizontal_margin = iconListPreference;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange();
        // The new value is a string index into pref_desktop_margin_array, so "2" shows the array's
        // third entry. A value that is not a number, or that lies past the array's end, throws
        // before the change is accepted.
        this.pref_desktop_horizontal_margin.setSummary(this.launcherSetting.getResources().getStringArray(R.array.pref_desktop_margin_array)[Integer.parseInt((String) obj)]);
        // Returning true stores the new value.
        return true;
    }
}
