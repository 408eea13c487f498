/*
 * When the control-center preference screen is clicked, runs the GAOnPreferenceClick hook and then
 * has LauncherSetting prepare the action bar for that PreferenceScreen.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class ControlCenterScreenClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;
	final  PreferenceScreen controlCenter;

	ControlCenterScreenClickListener( LauncherSetting setting,  PreferenceScreen controlCenter) {
		this.setting = setting;
		this.controlCenter = controlCenter;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		this.setting.initDialogActionBar(this.controlCenter);
		// Returning false keeps the screen's default click handling going.
		return false;
	}
}
