/*
 * Calls GAOnPreferenceClick, then shows a plain dialog titled items_missing with info_content as
 * its message. The dialog sets no buttons, so the user closes it by cancelling it, and the click
 * is left unconsumed.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

class InfoDialogClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    InfoDialogClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting launcherSetting = this.launcherSetting;
        new MaterialAlertDialogBuilder(launcherSetting).setTitle(R.string.items_missing).setMessage(R.string.info_content).show();
        return false;
    }
}
