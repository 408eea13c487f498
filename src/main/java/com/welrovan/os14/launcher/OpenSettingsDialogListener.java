/*
 * On a click in a MaterialDialog, opens the launcher settings screen through LauncherSetting and
 * then dismisses the dialog that held the button.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

class OpenSettingsDialogListener implements View.OnClickListener {
    final MaterialDialog dialog;
    final Launcher launcher;


    OpenSettingsDialogListener(Launcher launcher, MaterialDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LauncherSetting.startLauncherSetting(launcher);
        dialog.dismiss();
    }
}
