package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

import settings.AllSupportAudioAppActivity;

/**
 * Opens AllSupportAudioAppActivity when its preference is clicked, starting it from the settings
 * activity with the launcher's night-mode setting attached.
 */
class ControlCenterMusicClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ControlCenterMusicClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        Boolean isDark = SettingData.getNightModeEnable(this.launcherSetting);
        Intent allSupportAudioAppActivity = new Intent(this.launcherSetting, AllSupportAudioAppActivity.class);
        // The night-mode value goes under the key "isDark", the same key the other control-center
        // screens are given.
        allSupportAudioAppActivity.putExtra("isDark", isDark);
        allSupportAudioAppActivity.addFlags(268435456);
        this.launcherSetting.startActivity(allSupportAudioAppActivity);
        // Returning false leaves the default click handling of the preference in place.
        return false;
    }
}
