package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Turns the teaching view back on and closes settings so it can show.
 */
class UserGuideClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    UserGuideClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The flag is saved before finish(), so the screen shown next can already read it as set.
        SettingData.setIsShowTeachingView(this.this$0, true);
        this.this$0.finish();
        return false;
    }
}
