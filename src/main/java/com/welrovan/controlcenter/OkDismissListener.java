/*
 * A stateless handler that dismisses its dialog. The shared INSTANCE serves the negative button of
 * the general overlay-permission dialog.
 */
package com.welrovan.controlcenter;

import android.content.DialogInterface;

public final class OkDismissListener implements DialogInterface.OnClickListener {
    public static final OkDismissListener INSTANCE = new OkDismissListener();

    private OkDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
