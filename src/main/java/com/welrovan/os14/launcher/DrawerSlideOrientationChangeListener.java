/*
 * Enables or disables the drawer transition effect setting whenever the slide orientation value
 * changes.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerSlideOrientationChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DrawerSlideOrientationChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object animate) {
        LauncherSetting.GAOnPreferenceChange();
        // Only the value "Horizontal" enables pref_drawer_transition_effect, and any other value
        // disables it; returning true saves the new value.
        this.launcherSetting.pref_drawer_transition_effect.setEnabled(animate.toString().equals("Horizontal"));
        return true;
    }
}
