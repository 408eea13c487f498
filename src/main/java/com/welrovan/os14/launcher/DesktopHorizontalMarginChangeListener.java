package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.sub.IconListPreference;

/**
 * Shows the chosen horizontal margin's label as the summary; the new value must be a decimal index
 * string inside pref_desktop_margin_array.
 */
class DesktopHorizontalMarginChangeListener implements Preference.OnPreferenceChangeListener {
    final /* synthetic */ LauncherSetting this$0;
    final /* synthetic */ IconListPreference val$pref_desktop_horizontal_margin;

    DesktopHorizontalMarginChangeListener(LauncherSetting launcherSetting, IconListPreference iconListPreference) {
        this.this$0 = launcherSetting;
        this.val$pref_desktop_horizontal_margin = iconListPreference;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange();
        // A non-numeric value throws NumberFormatException and one past the array end throws
        // ArrayIndexOutOfBoundsException, e.g. "5" with five entries.
        this.val$pref_desktop_horizontal_margin.setSummary(this.this$0.getResources().getStringArray(R.array.pref_desktop_margin_array)[Integer.parseInt((String) obj)]);
        // The summary changes before the preference saves the value; returning true lets it save.
        // A negative string such as "-1" also throws.
        return true;
    }
}
