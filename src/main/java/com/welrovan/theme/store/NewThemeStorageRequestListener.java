/*
 * When the dialog button is pressed, sends the storage request broadcast within the app so its
 * receiver can ask for storage access from the new-theme screen.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

class NewThemeStorageRequestListener implements DialogInterface.OnClickListener {
    final NewThemeTabActivity activity;

    NewThemeStorageRequestListener(NewThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("com.welrovan.theme.REQUEST_STORAGE_INTENT");
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(this.activity.getPackageName());
        this.activity.sendBroadcast(intent);
    }
}
