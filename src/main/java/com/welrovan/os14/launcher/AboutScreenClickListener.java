/*
 * Handles a click on the About preference: records the click through
 * LauncherSetting.GAOnPreferenceClick, then has the settings activity set up the dialog action bar
 * of the About screen.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class AboutScreenClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;
	final  PreferenceScreen about;

	AboutScreenClickListener( LauncherSetting setting,  PreferenceScreen about) {
		this.setting = setting;
		this.about = about;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		this.setting.initDialogActionBar(this.about);
		return false;
	}
}
