/*
 * When the dialog button is pressed, sends the app's storage request broadcast so its receiver can
 * ask for storage access from the theme tab screen.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

class ThemeTabStorageRequestListener implements DialogInterface.OnClickListener {
    final ThemeTabActivity activity;

    ThemeTabStorageRequestListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent i = new Intent("com.welrovan.theme.REQUEST_STORAGE_INTENT");
        // The package is set so only receivers in this app get the broadcast.
        i.setPackage(this.activity.getPackageName());
        this.activity.sendBroadcast(i);
    }
}
