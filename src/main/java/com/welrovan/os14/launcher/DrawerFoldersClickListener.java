/*
 * Opens ABCChoseAppsActivity from the settings screen when the preference is clicked.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.preference.Preference;

import java.util.ArrayList;

class DrawerFoldersClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerFoldersClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The chooser gets an empty ComponentName list, a title read from a string resource, and
        // request code 34.
        ABCChoseAppsActivity.startActivityForComponentNameResult(this.launcherSetting, new ArrayList<ComponentName>(), this.launcherSetting.getString(2131822113), 34);
        return false;
    }
}
