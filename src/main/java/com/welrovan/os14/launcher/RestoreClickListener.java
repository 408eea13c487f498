/*
 * Settings entry that records the click and opens LauncherSetting's restore dialog; everything the
 * dialog does lives in createRestoreDialog.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class RestoreClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	RestoreClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		this.setting.createRestoreDialog();
		return false;
	}
}
