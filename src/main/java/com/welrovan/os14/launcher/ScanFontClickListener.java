/*
 * Scans installed packages for fonts behind a progress dialog. A click builds and shows the
 * dialog, then starts the UserFonts scan with a ScanFontHandler that holds the dialog and its two
 * text views; the handler updates them as progress arrives and closes the dialog when the scan
 * ends. Cancelling or dismissing the dialog stops the scan.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.data.UserFonts;

class ScanFontClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ScanFontClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Any exception while inflating the view or starting the scan is dropped, and the click
        // still returns false.
        try {
            showThemeScanFontDialog();
        } catch (Exception e) {
        }
        return false;
    }

    private void showThemeScanFontDialog() {
        View dialogFontsView = this.launcherSetting.getLayoutInflater().inflate(2131493488, null);
        TextView pkgnameTextView = (TextView) dialogFontsView.findViewById(2131298343);
        TextView countTextView = (TextView) dialogFontsView.findViewById(2131298342);
        // The count reads 0 until the handler's first count message replaces it.
        countTextView.setText(this.launcherSetting.getString(2131821910, new Object[]{Integer.valueOf(0)}));
        UserFonts ufonts = UserFonts.GetInstance();
        // Both the cancel button and the dismiss listener stop the scan, so it also stops on back
        // press, outside tap or the handler's own dismiss at the end of the scan.
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this.launcherSetting).setTitle(2131821912).setView(dialogFontsView).setNegativeButton(2131820715, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ufonts.StopScaning();
                dialog.dismiss();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                ufonts.StopScaning();
            }
        });
        AlertDialog dialog = builder.show();
        // The dialog is shown first so the handler has something to dismiss; the handler is built
        // on this thread, so its callbacks run here and may touch the views.
        ufonts.ScanAvailablePkg(this.launcherSetting, new ScanFontHandler(this, pkgnameTextView, countTextView, dialog));
    }
}
