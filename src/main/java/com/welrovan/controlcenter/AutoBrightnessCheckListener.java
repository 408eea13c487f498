/*
 * Writes the system brightness mode each time the auto-brightness checkbox changes. Checked stores
 * 1 (automatic) and unchecked stores 0 (manual) in screen_brightness_mode, through the panel's
 * content resolver.
 */
package com.welrovan.controlcenter;

import android.provider.Settings;
import android.widget.CompoundButton;

class AutoBrightnessCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    AutoBrightnessCheckListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Settings.System.putInt(panel.getContext().getContentResolver(),
                    "screen_brightness_mode", 1);
        } else {
            Settings.System.putInt(panel.getContext().getContentResolver(),
                    "screen_brightness_mode", 0);
        }
    }
}
