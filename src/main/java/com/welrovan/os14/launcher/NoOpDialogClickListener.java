/*
 * DialogInterface click handler that does nothing, for a dialog button that needs a listener but
 * no action.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    NoOpDialogClickListener(Launcher launcher) {
        this.launcher = launcher;
    }
    public void onClick(DialogInterface dialog, int id) {
        return;
    }
}
