/*
 * Shows a dialog that asks for a backup name when the backup preference is clicked, and hands the
 * confirmation to LauncherSetting.confirmBackup together with the hosting activity. The name field
 * is prefilled with the current date and time.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.Calendar;

class BackupClickListener implements Preference.OnPreferenceClickListener {
	final  LauncherSetting setting;

	BackupClickListener( LauncherSetting setting) { this.setting = setting; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		// Captured for the lambda, so the confirm handler receives the hosting activity.
		Activity activity = this.setting;
		MaterialAlertDialogBuilder builder =
				(new MaterialAlertDialogBuilder(this.setting))
						.setTitle(2131821848)
						.setView(2131493045)
						.setPositiveButton(2131820813, (dialog, which) -> {
							LauncherSetting.confirmBackup(activity, dialog, which);
						})
						.setNegativeButton(2131820715, null);
		// Views are looked up only after show(), once the dialog's content exists.
		View decorView = builder.show().getWindow().getDecorView();
		if (decorView != null) {
			// Prefill the backup name with the current date and time
			((EditText)decorView.findViewById(2131296475))
					.setText(DateFormat.format("yyyy-MM-dd_kk-mm-ss", Calendar.getInstance()));
			TextView textView = (TextView)decorView.findViewById(2131298307);
			if (SettingData.getNightModeEnable(activity)) {
				// -1 is opaque white as an ARGB int, so the label stays readable in night mode.
				textView.setTextColor(-1);
			}
		}

		// Returning false leaves the click unconsumed, so the preference's default handling still
		// runs.
		return false;
	}
}
