/*
 * Validates a new launcher model choice. launcher_model_normal, launcher_model_s10 and
 * launcher_model_ios are accepted, flagged for a launcher restart and passed to
 * SettingData.switchLauncherModel.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.os14.launcher.setting.data.SettingData;

class LauncherModelChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    LauncherModelChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        CharSequence charSequence = (CharSequence) obj;
        boolean validModel = false;
        if (TextUtils.equals(charSequence, "launcher_model_normal") || TextUtils.equals(charSequence, "launcher_model_s10")) {
            validModel = true;
        }
        if (TextUtils.equals(charSequence, "launcher_model_ios")) {
            validModel = true;
        }
        // Returning true only for those three values lets the preference store them; any other
        // value is rejected and no setting changes.
        if (validModel) {
            LauncherSetting.mRestartLauncher = true;
            SettingData.switchLauncherModel(this.launcherSetting, (String) obj);
        }
        return validModel;
    }
}
