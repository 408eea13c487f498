/*
 * Routes the security and privacy entry: the iOS build opens those settings directly; otherwise a
 * saved unlock pattern must be entered first (request 1102), and with no pattern a notice dialog
 * is shown instead.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;

class SecurityAndPrivacyClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	SecurityAndPrivacyClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		// Only this branch returns true; the other two fall through to return false.
		if (Utilities.IS_IOS_LAUNCHER) {
			ABCCommonSecurityAndPrivacyPrefActivity.startPrefActivity(this.setting);
			return true;
		} else if (!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this.setting))) {
			// A pattern is already set: ask for it before opening the settings
			UnlockPatternActivity.startUnlockActivity(this.setting, 1102, null, null);
		} else {
			LauncherSetting.showNoticesPrefDialog(this.setting, 2131820895, 101);
		}

		return false;
	}
}
