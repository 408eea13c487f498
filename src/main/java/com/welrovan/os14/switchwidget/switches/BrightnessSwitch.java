/*
 * Brightness switch that cycles automatic → 64 → 128 → 255 → automatic through the system
 * brightness settings. The icon shows auto mode or the zone of the current level. isOn is always
 * true, so the icon is never dimmed. Without the write-settings grant, a tap only opens this app's
 * grant screen.
 */
package com.welrovan.os14.switchwidget.switches;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/**
 * Screen brightness: each tap steps automatic, low, medium, full. Needs the write-settings grant;
 * without it the grant screen opens.
 */
public class BrightnessSwitch extends SwitchWidget {

    /**
     * Manual levels on the 0–255 brightness scale, in ascending order; toggle relies on that order
     * to find the next step.
     */
    static final int[] LEVELS = {64, 128, 255};

    public BrightnessSwitch(Context context) {
        super(context);
    }

    private boolean isAuto() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    private int level() {
        // A missing setting reads as 128.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    @Override
    public int getLabel() {
        return R.string.switch_brightness;
    }

    @Override
    public int getIcon() {
        if (isAuto()) {
            return R.drawable.switch_brightness_auto;
        }
        int level = level();
        // Above 192 shows the top zone, 97–192 the middle zone, and 96 or below the low zone; for
        // example 128 → zone 3 and 64 → zone 1.
        return level > 192 ? R.drawable.brightness_zone_4 : level > 96 ? R.drawable.brightness_zone_3
                : R.drawable.brightness_zone_1;
    }

    @Override
    public boolean isOn() {
        return true;
    }

    @Override
    public void toggle() {
        if (!Settings.System.canWrite(context)) {
            android.content.Intent intent = new android.content.Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()))
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException ignored) {
            }
            return;
        }
        android.content.ContentResolver resolver = context.getContentResolver();
        if (isAuto()) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // Leaving auto always starts at the lowest level, 64.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, LEVELS[0]);
        } else {
            int level = level();
            int next = -1;
            // Picks the first level above the current one, so 100 → 128 and 128 → 255; a level
            // between steps rounds up.
            for (int candidate : LEVELS) {
                if (candidate > level) {
                    next = candidate;
                    break;
                }
            }
            // At 255 or above there is no higher level, so the cycle returns to auto and leaves
            // the stored level unchanged.
            if (next < 0) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, next);
            }
        }
        refresh();
    }
}
