/*
 * Handles a click in a MaterialDialog by adding a classify folder through the Launcher, then
 * closing the open folder and dismissing the dialog, in that order.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

class AddClassifyFolderListener implements View.OnClickListener {
    final Launcher launcher;
    final MaterialDialog dialog;


    AddClassifyFolderListener(Launcher launcher, MaterialDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        launcher.addClassifyFolder();
        launcher.closeFolder();
        dialog.dismiss();
    }
}
