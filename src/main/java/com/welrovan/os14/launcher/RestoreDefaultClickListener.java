/*
 * Asks for confirmation before restoring default settings and hands the confirmed action to
 * LauncherSetting.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

class RestoreDefaultClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	RestoreDefaultClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The confirmation dialog's positive button hands off to onRestoreDefaultConfirm; the
		// negative button only dismisses.
		LauncherSetting.GAOnPreferenceClick();
		// Copied to a local so the positive-button lambda captures the activity directly.
		LauncherSetting launcherSetting = this.setting;
		// show() returns at once; the reset runs later only if the positive button is tapped, and
		// this method returns false either way.
		new MaterialAlertDialogBuilder(this.setting)
				.setTitle(2131822060)
				.setMessage(2131822061)
				.setPositiveButton(2131820813, (dialog, which) -> launcherSetting.onRestoreDefaultConfirm(dialog, which))
				.setNegativeButton(2131820715, null).show();
		return false;
	}
}
