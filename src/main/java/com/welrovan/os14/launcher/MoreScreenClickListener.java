/*
 * On a click of the More preference screen, records the click and passes that screen to
 * LauncherSetting.initDialogActionBar, then returns false so other click handling continues.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class MoreScreenClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;
	final  PreferenceScreen more;

	MoreScreenClickListener( LauncherSetting setting,  PreferenceScreen more) {
		this.setting = setting;
		this.more = more;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		this.setting.initDialogActionBar(this.more);
		return false;
	}
}
