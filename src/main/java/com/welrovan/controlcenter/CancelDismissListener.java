/*
 * A stateless dialog button handler that only dismisses its dialog. The private constructor makes
 * the shared INSTANCE the only object.
 */
package com.welrovan.controlcenter;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnClickListener {
    public static final CancelDismissListener INSTANCE = new CancelDismissListener();

    private CancelDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
