/*
 * Handles scan progress messages on the looper of the thread that created it. msg.arg1 picks the
 * step: show the package being scanned, show the package count, or finish by refreshing the font
 * list when results were saved and closing the dialog.
 */
package com.welrovan.os14.launcher;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.os14.launcher.data.UserFonts;

class ScanFontHandler extends Handler {
    final ScanFontClickListener scanFontClickListener;
    final TextView pkgnameTextView;
    final TextView countTextView;
    final AlertDialog dialog;

    ScanFontHandler(ScanFontClickListener launcherSetting$41, TextView textView, TextView textView2, AlertDialog alertDialog) {
        this.scanFontClickListener = launcherSetting$41;
        this.pkgnameTextView = textView;
        this.countTextView = textView2;
        this.dialog = alertDialog;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj is cast before the switch, so every message, whatever its arg1, must carry a
        // WorkerArgs or null.
        UserFonts.WorkerArgs item = (UserFonts.WorkerArgs) msg.obj;
        // arg1: 1 = package being scanned, 2 = package count, 3 = scan finished
        switch (msg.arg1) {
            case 1:
                this.pkgnameTextView.setText(item.PkgName);
                return;
            case 2:
                // For example, a count message with PkgCount 12 formats string 2131821910 with 12.
                this.countTextView.setText(this.scanFontClickListener.launcherSetting.getString(2131821910, new Object[]{Integer.valueOf(item.PkgCount)}));
                return;
            case 3:
                // The list is refreshed only when the scan saved results and the settings screen
                // has that preference.
                if (item.isSave && this.scanFontClickListener.launcherSetting.pref_theme_select_font != null) {
                    this.scanFontClickListener.launcherSetting.pref_theme_select_font.resetArrayList();
                }
                try {
                    // Dismissing here also fires the dialog's dismiss listener, which stops the
                    // scan again; any exception from dismissing is ignored.
                    if (this.dialog != null && this.dialog.isShowing()) {
                        this.dialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                return;
        }
    }
}
