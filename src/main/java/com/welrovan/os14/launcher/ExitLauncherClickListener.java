/*
 * Exits the launcher from settings: it broadcasts the exit action, resets the home app when this
 * launcher is the default, then closes the settings activity.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.midelor.launcherguide.HomeReset;

class ExitLauncherClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	ExitLauncherClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		Intent intent = new Intent("com.welrovan.os14.launcher.broadcast.action_exit_launcher");
		// setPackage limits delivery to receivers in that one package.
		intent.setPackage("com.welrovan.os14.launcher");
		this.setting.sendBroadcast(intent);
		if (LauncherSetting.isDefaultLauncher(this.setting)) {
			HomeReset.resetHome(this.setting);
		}

		this.setting.finish();
		return false;
	}
}
