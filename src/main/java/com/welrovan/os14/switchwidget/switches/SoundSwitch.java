/*
 * Ringer switch that cycles normal → vibrate → silent → normal through AudioManager. The icon
 * follows the ringer mode, and only normal counts as on. When silent needs do-not-disturb access
 * that is not granted, the access settings open and the ringer is set to normal instead.
 */
package com.welrovan.os14.switchwidget.switches;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/**
 * The ringer: each tap steps normal, vibrate, silent. Silent needs do-not-disturb access from
 * Android 7 on; without it the access settings open.
 */
public class SoundSwitch extends SwitchWidget {

    public SoundSwitch(Context context) {
        super(context);
    }

    private AudioManager audio() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public int getLabel() {
        return R.string.switch_sound;
    }

    @Override
    public int getIcon() {
        switch (audio().getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
                return R.drawable.switch_vibrate;
            case AudioManager.RINGER_MODE_SILENT:
                return R.drawable.volume_mute;
            default:
                // Normal mode, and any other mode, shows the full-volume icon.
                return R.drawable.volume_zone_4;
        }
    }

    @Override
    public boolean isOn() {
        return audio().getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    public void toggle() {
        AudioManager audio = audio();
        int next;
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                next = AudioManager.RINGER_MODE_VIBRATE;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                next = AudioManager.RINGER_MODE_SILENT;
                break;
            default:
                // Silent, and any unknown mode, goes back to normal.
                next = AudioManager.RINGER_MODE_NORMAL;
                break;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the step into silent is checked, and only on API 24 and up.
        if (next == AudioManager.RINGER_MODE_SILENT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !nm.isNotificationPolicyAccessGranted()) {
            openSettings(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            // The ringer is set to normal rather than left alone, so a tap from vibrate without
            // access ends on normal.
            next = AudioManager.RINGER_MODE_NORMAL;
        }
        try {
            audio.setRingerMode(next);
        } catch (SecurityException e) {
            openSettings(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        }
        refresh();
    }
}
