/*
 * Mobile-data switch that reads the global mobile_data setting for its state; a tap only opens the
 * data settings screen.
 */
package com.welrovan.os14.switchwidget.switches;

import android.content.Context;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/** Mobile data; apps cannot switch it, so the data settings open. */
public class DataSwitch extends SwitchWidget {

    public DataSwitch(Context context) {
        super(context);
    }

    @Override
    public int getLabel() {
        return R.string.setting_title_data;
    }

    @Override
    public int getIcon() {
        return R.drawable.switch_data;
    }

    @Override
    public boolean isOn() {
        // A missing key reads as 0, which shows as off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) != 0;
    }

    @Override
    public void toggle() {
        // No refresh follows, so the view keeps its look until something else redraws it.
        openSettings(Settings.ACTION_DATA_ROAMING_SETTINGS);
    }
}
