/*
 * Opens the sidebar editor from settings, passing false to its start method; it records no
 * analytics click and returns true, marking the click handled.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.slidingmenu.custom.SidebarEditActivity;

class SidebarClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	SidebarClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		SidebarEditActivity.start(this.setting, false);
		return true;
	}
}
