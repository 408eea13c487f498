/*
 * Opens the eye-protection activity when its view is tapped, then asks the panel to close.
 * NEW_TASK allows the start from the panel's context, which need not be an activity.
 */
package com.welrovan.controlcenter;

import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.EyeProtectionActivity;

class EyeProtectionClickListener implements View.OnClickListener {
    final ControlCenterPanel panel;

    EyeProtectionClickListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(panel.getContext(), EyeProtectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        panel.getContext().startActivity(intent);
        panel.sendClosePanelBroadcast();
    }
}
