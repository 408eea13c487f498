/*
 * Handles taps on the hide notification bar checkbox. When the tap turns hiding on, it shows a
 * permission dialog whose positive button passes both checkboxes to
 * LauncherSetting.confirmSwipeDownGesture, and it unchecks the box right away. When the tap turns
 * hiding off, on API 23 and newer, it enables the dark status icon preference.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

class HideNotificationBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HideNotificationBarClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The click listener runs after the checkbox has toggled, so isChecked is the state the
        // user just chose.
        if (this.launcherSetting.pref_desktop_hide_notification_bar.isChecked()) {
            // The activity and both checkboxes are copied to locals so the dialog's button lambda
            // can use them later.
            LauncherSetting launcherSetting = this.launcherSetting;
            Activity activity = launcherSetting;
            CheckBoxPreference checkBoxPreference = launcherSetting.pref_desktop_hide_notification_bar;
            CheckBoxPreference checkBoxPreference2 = this.launcherSetting.pref_desktop_status_dark_icon;
            new MaterialAlertDialogBuilder(this.launcherSetting).setTitle(R.string.need_permission).setMessage(R.string.write_secure_settings_permission_dialog_summary).setPositiveButton(2131820813, (dialogInterface, which) -> {
                LauncherSetting.confirmSwipeDownGesture(activity, checkBoxPreference, checkBoxPreference2, dialogInterface, which);
            }).setNegativeButton(2131820715, null).show();
            // The box is unchecked as soon as the dialog shows, so this tap alone never leaves
            // hiding on.
            this.launcherSetting.pref_desktop_hide_notification_bar.setChecked(false);
        } else if (Build.VERSION.SDK_INT >= 23 && this.launcherSetting.pref_desktop_status_dark_icon != null) {
            this.launcherSetting.pref_desktop_status_dark_icon.setEnabled(true);
        }
        // Returning false leaves the default click handling running.
        return false;
    }
}
