package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.notificationtoolbar.OverlayService;

/**
 * Decides whether the control centre switch may change.
 */
class LauncherControlCenterChangeListener implements Preference.OnPreferenceChangeListener {
	final  LauncherSetting setting;

	LauncherControlCenterChangeListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Enabling needs the draw-over permission; remember the preference until it is granted
		if ((Boolean)newValue && LauncherSetting.showDrawOverPermissionDialogTips(this.setting)) {
			// Returning false already keeps the change from being saved; this also makes the
			// switch show off.
			this.setting.pref_launcher_control_center.setChecked(false);
			// Kept in tempPreference so it can be switched on once the permission is granted.
			this.setting.tempPreference = this.setting.pref_launcher_control_center;
			return false;
		} else {
			// Turning the control center off, or enabling it when the permission is already
			// granted, is accepted at once; turned on, the overlay service brings the panels up.
			if ((Boolean) newValue) this.setting.startService(new Intent(this.setting, OverlayService.class));
			// Returning true lets the preference store the new value.
			return true;
		}
	}
}
