/*
 * Clicking the badge-counter preference runs GAOnPreferenceClick, then starts
 * DefaultBadgeAppsActivity through its static helper, with the settings activity as the context.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.notificationbadge.DefaultBadgeAppsActivity;

class CounterClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	CounterClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		DefaultBadgeAppsActivity.startActivity(this.setting);
		return false;
	}
}
