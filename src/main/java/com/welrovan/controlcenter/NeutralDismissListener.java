/*
 * A stateless handler that only dismisses its dialog. The sole INSTANCE serves the negative button
 * of the app-details permission dialog.
 */
package com.welrovan.controlcenter;

import android.content.DialogInterface;

public final class NeutralDismissListener implements DialogInterface.OnClickListener {
    public static final NeutralDismissListener INSTANCE = new NeutralDismissListener();

    private NeutralDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
