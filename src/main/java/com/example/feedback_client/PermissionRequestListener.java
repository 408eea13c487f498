/*
 * Confirm-button handler for the permission dialog shown in MainActivity.onCreate. It requests
 * READ_EXTERNAL_STORAGE with code 1, which onRequestPermissionsResult handles.
 */
package com.example.feedback_client;

import android.Manifest;
import android.content.DialogInterface;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PermissionRequestListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
}
