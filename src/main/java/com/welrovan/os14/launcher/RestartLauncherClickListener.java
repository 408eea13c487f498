/*
 * Ends the launcher's process from a settings entry: after recording the click it lets the
 * analytics agent save its session data, then kills the current process by its own pid.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

class RestartLauncherClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	RestartLauncherClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		// Flush analytics, then terminate the app process
		MobclickAgent.onKillProcess(this.setting.getApplicationContext());
		android.os.Process.killProcess(android.os.Process.myPid());
		return false;
	}
}
