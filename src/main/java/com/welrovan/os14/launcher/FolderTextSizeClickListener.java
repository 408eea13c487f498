package com.welrovan.os14.launcher;

import android.preference.Preference;

class FolderTextSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    FolderTextSizeClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Records the click and calls the enclosing screen's helper, passing the activity as its
        // context.
        LauncherSetting.showFolderTextSizeDialog(this.this$0, this.this$0);
        // False leaves the click to the preference's default handling after the dialog call.
        return false;
    }
}
