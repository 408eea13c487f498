/*
 * Passes the theme sub-screen, held since construction, to the settings activity's
 * initDialogActionBar when that screen is clicked.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class ThemeScreenClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;
	final  PreferenceScreen theme;

	ThemeScreenClickListener( LauncherSetting setting,  PreferenceScreen theme) {
		this.setting = setting;
		this.theme = theme;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		// Uses the stored screen rather than the clicked preference argument.
		this.setting.initDialogActionBar(this.theme);
		return false;
	}
}
