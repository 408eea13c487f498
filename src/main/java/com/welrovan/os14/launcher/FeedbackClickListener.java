/*
 * Handles a click on a settings preference: calls LauncherSetting.GAOnPreferenceClick, then
 * AppUtils.openFeedback with the held LauncherSetting, and returns false.
 */
package com.welrovan.os14.launcher;

import Utils.AppUtils;

import android.preference.Preference;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	FeedbackClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		AppUtils.openFeedback(this.setting);
		return false;
	}
}
