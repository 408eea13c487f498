/*
 * On a click, records it through LauncherSetting.GAOnPreferenceClick, then opens the folder grid
 * size number picker on LauncherSetting.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class MaxFolderGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    MaxFolderGridSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.launcherSetting.createMaxFolderGridNumberPickerDialog(this.launcherSetting);
        // False lets the normal preference click handling go on.
        return false;
    }
}
