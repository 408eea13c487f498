/*
 * Starts or stops the notification toolbar by sending LauncherService the
 * ACTION_NOTIFICATION_TOOLBAR action, with operation 100 to turn it on and 101 to turn it off. On
 * Oreo and later, turning it on is refused with a dialog while the app's notifications are
 * blocked.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

class NotificationToolbarChangeListener implements Preference.OnPreferenceChangeListener {
	final  LauncherSetting setting;

	NotificationToolbarChangeListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// A value equal to the current state needs no service call and is accepted as it is.
		if (newValue.equals(this.setting.pref_enable_notification_toolbar.isChecked())) {
			return true;
		} else {
			if ((Boolean) newValue) {
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.setting);
				// Notifications are blocked for the app: ask the user to enable them first
				if (Utilities.ATLEAST_OREO && !notificationManager.areNotificationsEnabled()) {
					LauncherSetting launcherSetting = this.setting;
					new MaterialAlertDialogBuilder(this.setting, 2131886396)
							.setTitle(2131821522)
							.setMessage(2131821527)
							.setPositiveButton(2131821532, (dialog, which) -> launcherSetting.onNotificationSettingsConfirm(dialog, which))
							.setCancelable(true).show();
					// Returning false keeps the switch off; the dialog's positive button hands
					// over to LauncherSetting.onNotificationSettingsConfirm.
					return false;
				}

				this.setting.startService((new Intent(this.setting, LauncherService.class))
						.setAction("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR")
						.putExtra("extra_tools_notify_operation", 100));
			} else {
				this.setting.startService((new Intent(this.setting, LauncherService.class))
						.setAction("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR")
						.putExtra("extra_tools_notify_operation", 101));
			}
			return true;
		}
	}
}
