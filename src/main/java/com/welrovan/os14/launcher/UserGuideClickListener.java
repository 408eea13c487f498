/*
 * Turns on the teaching-view setting and then closes the settings activity when the user-guide
 * preference is clicked.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class UserGuideClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    UserGuideClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Saved before finish(), so the flag is already stored when the activity closes.
        SettingData.setIsShowTeachingView(this.launcherSetting, true);
        this.launcherSetting.finish();
        return false;
    }
}
