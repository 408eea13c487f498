/*
 * When a click leaves the missed-call-count preference checked, the preference is unchecked again
 * and the notification-app chooser opens with the packages saved under that preference's key.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.hide.ABCChoseNotificationAppActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;

class MissedCallCountClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	MissedCallCountClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		if (LauncherSetting.mMissedCallCount.isChecked()) {
			LauncherSetting.mMissedCallCount.setChecked(false);
			// The same key string is used to read the saved packages and is also passed to the
			// chooser, so both refer to one setting.
			ABCChoseNotificationAppActivity
					.startActivity(this.setting, SettingData.getNotificationAppsPkg(this.setting, "pref_more_missed_call_count_string"), "pref_more_missed_call_count_string");
		}
		return false;
	}
}
