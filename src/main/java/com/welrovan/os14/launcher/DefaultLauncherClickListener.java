/*
 * Handles taps on the default-launcher checkbox preference. When the device runs Oreo or later,
 * this app is not the default launcher and the tap has just checked the box, it unchecks the box
 * again and shows a dialog whose message joins a common text with a brand-specific one. The
 * positive button calls LauncherSetting.makeDefaultLauncherPre. A DefaultLauncherDismissListener
 * then decides on dismissal whether to refresh the summary, using the
 * isUpdataDefaultLauncherSummarry flag the two share through launcherSetting.
 */
package com.welrovan.os14.launcher;

import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.util.Slog;

class DefaultLauncherClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DefaultLauncherClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Below Oreo, or when this app is already the default launcher, nothing happens after the
        // call above and the click passes through.
        if (Utilities.ATLEAST_OREO && !Utilities.isDefaultLauncher(this.launcherSetting)) {
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
            // The checkbox has already toggled when this listener runs, so true means the user
            // just ticked it; unticking it needs no dialog.
            if (checkBoxPreference.isChecked()) {
                checkBoxPreference.setChecked(false);
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this.launcherSetting);
                // Brand names are matched exactly, case included; an HONOR device gets the Huawei
                // text, and any other brand gets default_launcher_content1.
                if (Build.BRAND.equals("Xiaomi")) {
                    materialAlertDialogBuilder.setMessage((CharSequence) (this.launcherSetting.getResources().getString(R.string.default_launcher_content) + this.launcherSetting.getResources().getString(R.string.xiaomi_default_launcher_content)));
                } else if (Build.BRAND.equals("Meizu")) {
                    materialAlertDialogBuilder.setMessage((CharSequence) (this.launcherSetting.getResources().getString(R.string.default_launcher_content) + this.launcherSetting.getResources().getString(R.string.meizu_default_launcher_content)));
                } else if (Build.BRAND.equals("HONOR")) {
                    materialAlertDialogBuilder.setMessage((CharSequence) (this.launcherSetting.getResources().getString(R.string.default_launcher_content) + this.launcherSetting.getResources().getString(R.string.huawei_default_launcher_content)));
                } else {
                    materialAlertDialogBuilder.setMessage((CharSequence) (this.launcherSetting.getResources().getString(R.string.default_launcher_content) + this.launcherSetting.getResources().getString(R.string.default_launcher_content1)));
                }
                materialAlertDialogBuilder.setTitle(R.string.default_launcher).setPositiveButton((int) R.string.default_launcher, (dialogInterface, which) -> {
                    Slog.logdebug("default_launcher", "default_launcher1");
                    try {
                        LauncherSetting.makeDefaultLauncherPre(this.launcherSetting);
                        // Clearing the flag makes the dismiss listener skip the summary refresh
                        // for this dismissal; if the call above throws, the flag stays true and
                        // the refresh still happens.
                        this.launcherSetting.isUpdataDefaultLauncherSummarry = false;
                        dialogInterface.dismiss();
                    } catch (Exception e) {
                    }
                }).setOnDismissListener(new DefaultLauncherDismissListener(this)).show();
            }
        }
        // Returning false leaves the click unconsumed.
        return false;
    }
}
