/*
 * Calls the panel's back handling on touch-down.
 */
package com.welrovan.controlcenter;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final ControlCenterPanel panel;

    TouchDismissListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            panel.handleBack();
        }
        // Returning true for every event means this view consumes the whole gesture.
        return true;
    }
}
