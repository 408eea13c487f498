/*
 * Opens the folder preference screen with an action bar set up by LauncherSetting, after the click
 * hook.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class FolderScreenClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;
	final  PreferenceScreen folder;

	FolderScreenClickListener( LauncherSetting setting,  PreferenceScreen folder) {
		this.setting = setting;
		this.folder = folder;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		this.setting.initDialogActionBar(this.folder);
		// Returning false leaves the default click handling of the screen running.
		return false;
	}
}
