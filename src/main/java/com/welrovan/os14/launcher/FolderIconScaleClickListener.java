/*
 * Opens the folder icon scale dialog on a tap, after calling LauncherSetting.GAOnPreferenceClick.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class FolderIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    FolderIconScaleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The same LauncherSetting is passed twice, and the folder icon scale preference tells the
        // dialog which scale to edit.
        LauncherSetting.showIconScaleDialog(this.launcherSetting, this.launcherSetting, this.launcherSetting.pref_folder_icon_scale);
        return false;
    }
}
