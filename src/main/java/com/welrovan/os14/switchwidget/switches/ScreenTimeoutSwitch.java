/*
 * Screen-timeout switch that steps the system timeout through five values and wraps back to the
 * first. isOn is always true, so the icon is never dimmed.
 */
package com.welrovan.os14.switchwidget.switches;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/**
 * Screen timeout: each tap steps 15 s, 30 s, 1, 2, 10 minutes. Needs the write-settings grant;
 * without it the grant screen opens.
 */
public class ScreenTimeoutSwitch extends SwitchWidget {

    /**
     * Timeouts in milliseconds, in ascending order; toggle relies on that order.
     */
    static final int[] TIMEOUTS = {15000, 30000, 60000, 120000, 600000};

    public ScreenTimeoutSwitch(Context context) {
        super(context);
    }

    @Override
    public int getLabel() {
        return R.string.switch_screen_timeout;
    }

    @Override
    public int getIcon() {
        return R.drawable.switch_timeout;
    }

    @Override
    public boolean isOn() {
        return true;
    }

    @Override
    public void toggle() {
        if (!Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException ignored) {
            }
            return;
        }
        // A missing setting reads as 30000 ms.
        int current = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        // Kept when no step is larger, so 600000 or more wraps to 15000.
        int next = TIMEOUTS[0];
        for (int timeout : TIMEOUTS) {
            // The first step above the current value wins; for example 45000 → 60000 and 30000 →
            // 60000.
            if (timeout > current) {
                next = timeout;
                break;
            }
        }
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, next);
        refresh();
    }
}
