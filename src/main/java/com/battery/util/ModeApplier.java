/*
 * Turns a ModeSettings into device changes and preference values. isApplyBlocked reports whether
 * system settings may be written, and opens the grant screen when they may not. apply writes
 * brightness, timeout and haptic feedback and switches the ringer, Wi-Fi, Bluetooth and sync;
 * saveSettings records the same choices.
 */
package com.battery.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import app.battery.data.ModeSettings;

/**
 * Applies a battery mode's settings to the device and stores them in the battery prefs.
 */
public final class ModeApplier {
    private static final String TAG = "ModeApplier";

    private ModeApplier() {
    }

    /**
     * Sets brightness, screen timeout and haptic feedback (system settings), the ringer, Wi-Fi,
     * Bluetooth and auto-sync. A switch the system refuses is skipped, the others still apply.
     */
    public static void apply(Context context, ModeSettings settings) {
        // A null context or settings makes apply do nothing instead of throwing.
        if (context == null || settings == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // Within this block the writes run in order, so if one throws, the later ones in the same
        // block are skipped too, e.g. the timeout and haptic writes after a refused brightness
        // write.
        try {
            ModeSettings.BrightnessLevel level = settings.getBrightnessLevel();
            if (level == ModeSettings.BrightnessLevel.AUTO) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                // A fixed level only takes effect in manual mode, so manual mode is written first.
                // The percentage is then scaled to 0–255, e.g. PERCENT_10 gives 10*255/100 = 25.
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, level.getPercent() * 255 / 100);
            }
            // The cast to int loses nothing, since the longest step is 1,800,000 ms.
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, (int) settings.getModeType().getValue());
            Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, settings.isFifthOptionEnabled() ? 1 : 0);
        } catch (Exception e) {
            Log.w(TAG, "system settings not written", e);
        }
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // With the vibrate switch off, the ringer is set to normal, not silent. Changing the
            // ringer mode can be refused while do-not-disturb is on and the app lacks policy
            // access.
            audioManager.setRingerMode(settings.isFirstOptionEnabled()
                    ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
        } catch (Exception e) {
            Log.w(TAG, "ringer not set", e);
        }
        try {
            // WifiManager is taken from the application context, so the service is not tied to an
            // activity context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.setWifiEnabled(settings.isSecondOptionEnabled());
            }
        } catch (Exception e) {
            Log.w(TAG, "wifi not set", e);
        }
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // A device without Bluetooth yields a null manager or adapter, and this step is
            // skipped.
            BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
            if (adapter != null) {
                if (settings.isThirdOptionEnabled()) {
                    adapter.enable();
                } else {
                    adapter.disable();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "bluetooth not set", e);
        }
        try {
            ContentResolver.setMasterSyncAutomatically(settings.isFourthOptionEnabled());
        } catch (Exception e) {
            Log.w(TAG, "sync not set", e);
        }
    }

    /** Stores the settings under the keys the mode screen reads back. */
    public static void saveSettings(ModeSettings settings, SharedPreferences prefs) {
        // commit writes synchronously, so the values are saved when this returns. AUTO brightness
        // is stored as -1 and the timeout as milliseconds.
        prefs.edit()
                .putInt("screen_brightness", settings.getBrightnessLevel().getValue())
                .putLong("screen_timeout", settings.getModeType().getValue())
                .putBoolean("is_vibrate", settings.isFirstOptionEnabled())
                .putBoolean("is_wifi_on", settings.isSecondOptionEnabled())
                .putBoolean("is_bluetooth_on", settings.isThirdOptionEnabled())
                .putBoolean("is_sync_on", settings.isFourthOptionEnabled())
                .putBoolean("is_haptic_feedback_on", settings.isFifthOptionEnabled())
                .commit();
    }

    /**
     * True when a mode cannot be applied now because the app may not change system settings; the
     * system screen that grants it is then opened for the user.
     */
    public static boolean isApplyBlocked(Context context) {
        if (context == null) {
            return true;
        }
        // Before API 23, write access to system settings is granted at install, so nothing blocks.
        // From 23 on, canWrite reports whether the user has granted it.
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context)) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // The context need not be an activity, so the grant screen is started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "no write-settings screen", e);
        }
        // The result stays true whether or not the grant screen opened; only the permission check
        // decides it.
        return true;
    }

    /** Same gate as isApplyBlocked, checked before a mode's apply dialog is offered. */
    public static boolean isBusy(Context context) {
        return isApplyBlocked(context);
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
