/*
 * Acts only on the touch-down that starts a gesture. The panel's write-settings permission check
 * returns whether that touch is consumed, and all other events pass through unconsumed.
 */
package com.welrovan.controlcenter;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
    final ControlCenterPanel panel;

    PanelTouchListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        return ControlCenterPanel.requestWriteSettingsPermission(panel);
    }
}
