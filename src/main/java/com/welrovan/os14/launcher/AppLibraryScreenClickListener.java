package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.pref.LibrarySettingActivity;

/**
 * Opens the app-library settings from the launcher settings list.
 */
class AppLibraryScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    AppLibraryScreenClickListener(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    /**
     * A failed launch is only logged, so the settings screen stays open; the click counts as
     * handled either way.
     */
    public boolean onPreferenceClick(Preference preference) {
        try {
            // this$0 is an Activity, so the explicit intent needs no NEW_TASK flag.
            Intent intent = new Intent(this.this$0, LibrarySettingActivity.class);
            this.this$0.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
