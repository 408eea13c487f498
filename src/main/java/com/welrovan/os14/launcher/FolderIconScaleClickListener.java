package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Shows the folder icon scale dialog each time the preference is clicked.
 */
class FolderIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    FolderIconScaleClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Records the click and opens the scale dialog for the folder icon scale preference.
        LauncherSetting.showIconScaleDialog(this.this$0, this.this$0, this.this$0.pref_folder_icon_scale);
        // False leaves the click to the preference's default handling after the dialog is shown.
        return false;
    }
}
