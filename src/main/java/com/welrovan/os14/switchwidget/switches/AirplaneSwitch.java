/*
 * Airplane-mode switch that reads the global airplane setting for its state but sends each tap to
 * the airplane-mode settings screen.
 */
package com.welrovan.os14.switchwidget.switches;

import android.content.Context;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/** Airplane mode; apps cannot switch it, so its settings open. */
public class AirplaneSwitch extends SwitchWidget {

    public AirplaneSwitch(Context context) {
        super(context);
    }

    @Override
    public int getLabel() {
        return R.string.switch_airplane;
    }

    @Override
    public int getIcon() {
        return R.drawable.cc_toggle_airplane;
    }

    @Override
    public boolean isOn() {
        // A missing setting reads as 0, which shows as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    public void toggle() {
        // Nothing here calls refresh, so the bound view keeps its look until something else
        // redraws it.
        openSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }
}
