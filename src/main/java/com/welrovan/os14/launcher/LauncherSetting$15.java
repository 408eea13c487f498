package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Delegates to the settings activity to build the restore dialog.
 */
class LauncherSetting$15 implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	LauncherSetting$15( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		this.setting.createRestoreDialog();
		return false;
	}
}
