/*
 * When its preference is clicked, opens the library settings screen (LibrarySettingActivity) from
 * the launcher settings. Any failure to start it is printed and not passed on.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.pref.LibrarySettingActivity;

class AppLibraryScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    AppLibraryScreenClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(this.launcherSetting, LibrarySettingActivity.class);
            this.launcherSetting.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true reports the click as handled, whether or not the activity started.
        return true;
    }
}
