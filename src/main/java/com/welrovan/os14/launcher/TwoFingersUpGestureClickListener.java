/*
 * Opens the app chooser when the two-fingers-up gesture preference is clicked, passing that
 * preference's key and 0 to AppChooserActivity.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.gesture.AppChooserActivity;

class TwoFingersUpGestureClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	TwoFingersUpGestureClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		AppChooserActivity.showAppChooserAcivity(this.setting, preference.getKey(), 0);
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}
}
