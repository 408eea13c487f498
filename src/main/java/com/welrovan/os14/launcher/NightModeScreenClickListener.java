/*
 * Opens DisplayPreActivity for a result with request code 1112, which comes back to
 * LauncherSetting's onActivityResult; unlike the other listeners here, it does not call
 * GAOnPreferenceClick.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.pref.DisplayPreActivity;

class NightModeScreenClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	NightModeScreenClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(this.setting, DisplayPreActivity.class);
		this.setting.startActivityForResult(intent, 1112);
		return false;
	}
}
