package com.welrovan.os14.launcher;

import android.preference.Preference;

class LauncherSetting$45 implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    LauncherSetting$45(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Records the click and opens the scale dialog for the folder icon scale preference.
        LauncherSetting._access$1500(this.this$0, this.this$0, this.this$0.pref_folder_icon_scale);
        return false;
    }
}
