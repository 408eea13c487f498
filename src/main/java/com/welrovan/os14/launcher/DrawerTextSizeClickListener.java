/*
 * Shows a dialog with a seek bar for the app drawer text size, starting at the stored size. The
 * confirm button is handed to launcherSetting.onDrawerTextSizeConfirm. The negative button has no
 * listener, so it only closes the dialog.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.setting.data.SettingData;

class DrawerTextSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerTextSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this.launcherSetting);
        materialAlertDialogBuilder.setTitle(R.string.edit_text_size).setView(R.layout.drawer_text_size_dialog).setPositiveButton(2131820813, (dialogInterface, which) -> this.launcherSetting.onDrawerTextSizeConfirm(this.launcherSetting, dialogInterface, which)).setNegativeButton(2131820715, null);
        // The views are looked up only after show(), since the custom layout is in the dialog
        // window from then on.
        AlertDialog create = materialAlertDialogBuilder.show();
        View decorView = create.getWindow().getDecorView();
        if (decorView != null) {
            SeekBar seekBar = (SeekBar) decorView.findViewById(R.id.alpha_seekbar);
            // The stored size is a float scale turned into whole percent for the bar, so 0.5
            // becomes 50; any fraction of a percent is cut off by the int cast.
            seekBar.setProgress((int) (SettingData.getDrawerTextSize(this.launcherSetting) * 100.0f));
            seekBar.setOnSeekBarChangeListener(new LauncherSetting$88(this.launcherSetting));
        }
        return false;
    }
}
