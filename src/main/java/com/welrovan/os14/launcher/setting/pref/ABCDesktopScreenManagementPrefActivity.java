/*
 * Shows the desktop screen management settings from a preference XML resource and adds behavior to
 * two of its entries. Checking the lock-desktop box also clears the stored unlock-desktop flag,
 * and the how-to entry opens a help dialog. Analytics pause and resume calls bracket the time the
 * screen is visible.
 */
package com.welrovan.os14.launcher.setting.pref;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.umeng.analytics.MobclickAgent;

public class ABCDesktopScreenManagementPrefActivity extends BaseSettingActivity {

	/**
	 * Shows a title-and-message dialog with no buttons, built by Utilities.generateMDBuilder; it
	 * is static so it can be called with any activity.
	 */
	public static void helpHowAddDesktopDialog(Activity activity) {
		MaterialAlertDialogBuilder dialogBuilder = Utilities.generateMDBuilder(activity);

		dialogBuilder.setTitle(R.string.alert_message_how_to_use_add_desktop_title);
		dialogBuilder.setMessage(R.string.alert_message_how_to_use_add_desktop);
		dialogBuilder.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.abc_desktop_screen_management_pref);

		final CheckBoxPreference lockDesktopPreference = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
		// findPreference returns null when the key is missing, so the listener is attached only if
		// the entry exists.
		if (lockDesktopPreference != null)
			lockDesktopPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// The click listener runs after the box has toggled, so a box just checked
					// sets the unlock flag to false, while unchecking leaves that flag untouched.
					if (lockDesktopPreference.isChecked()) {
						SettingData.setDesktopUnLockDesktop(ABCDesktopScreenManagementPrefActivity.this, false);
					}
					return true;
				}
			});

		Preference howToAddDesktopPreference = findPreference("pref_desktop_how_to_add_desktop");
		if (howToAddDesktopPreference != null)
			howToAddDesktopPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					helpHowAddDesktopDialog(ABCDesktopScreenManagementPrefActivity.this);
					return true;
				}
			});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
