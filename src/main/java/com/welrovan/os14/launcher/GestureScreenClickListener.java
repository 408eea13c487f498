/*
 * Opens the gesture preference screen with an action bar set up by LauncherSetting, after the
 * click hook.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class GestureScreenClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;
	final  PreferenceScreen gesture;

	GestureScreenClickListener( LauncherSetting setting,  PreferenceScreen gesture) {
		this.setting = setting;
		this.gesture = gesture;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		this.setting.initDialogActionBar(this.gesture);
		// Returning false leaves the default click handling of the screen running.
		return false;
	}
}
