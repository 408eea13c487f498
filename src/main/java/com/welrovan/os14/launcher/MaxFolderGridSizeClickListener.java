package com.welrovan.os14.launcher;

import android.preference.Preference;

class MaxFolderGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    MaxFolderGridSizeClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Records the click and opens the number picker for the maximum folder grid size.
        this.this$0.createMaxFolderGridNumberPickerDialog(this.this$0);
        return false;
    }
}
