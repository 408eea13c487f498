/*
 * Click handler for a dialog button whose only effect is dismissing the MaterialDialog it was
 * built with, leaving the Launcher untouched.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

//Close a Dialog
class DismissDialogListener implements View.OnClickListener {
    final MaterialDialog dialog;
    final Launcher launcher;

    DismissDialogListener(Launcher launcher, MaterialDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
