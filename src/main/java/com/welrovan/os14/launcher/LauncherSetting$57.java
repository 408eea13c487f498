package com.welrovan.os14.launcher;

import android.preference.Preference;

class LauncherSetting$57 implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    LauncherSetting$57(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Records the click and opens the scale dialog for the drawer icon scale preference.
        LauncherSetting._access$1500(this.this$0, this.this$0, this.this$0.pref_drawer_icon_scale);
        return false;
    }
}
