/*
 * Keeps the folder preview background preference usable only while the folder preview style is not
 * "clip".
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

class FolderPreviewStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    FolderPreviewStyleChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // String.valueOf turns a null value into "null", so a null value enables the background
        // preference.
        if (TextUtils.equals(String.valueOf(newValue), "clip")) {
            // The background preference may be absent, so both branches check it for null before
            // changing it.
            if (this.launcherSetting.pref_key_folder_preview_background != null) {
                this.launcherSetting.pref_key_folder_preview_background.setEnabled(false);
            }
        } else if (this.launcherSetting.pref_key_folder_preview_background != null) {
            this.launcherSetting.pref_key_folder_preview_background.setEnabled(true);
        }
        // Any new style value is accepted and saved.
        return true;
    }
}
