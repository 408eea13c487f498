/*
 * Opens the icon-scale dialog after the GAOnPreferenceClick hook whenever the desktop icon-scale
 * preference is clicked.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DesktopIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DesktopIconScaleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The activity's pref_desktop_icon_scale field is read at click time, not when the
        // listener is built, so it must be set before the first click.
        LauncherSetting.showIconScaleDialog(this.launcherSetting, this.launcherSetting, this.launcherSetting.pref_desktop_icon_scale);
        return false;
    }
}
