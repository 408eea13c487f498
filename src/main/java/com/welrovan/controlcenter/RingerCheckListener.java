/*
 * Switches silent mode from the do-not-disturb checkbox. On Android N and later, notification
 * policy access is required first. Without it, the box is unchecked, the access settings screen
 * opens, the panel closes and a toast is shown. Switching on saves the current system stream
 * volume before silencing. Switching off restores the volume from that same preference key.
 */
package com.welrovan.controlcenter;

import Utils.FlagSettings;
import Utils.PermissionUtil;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.CompoundButton;
import android.widget.Toast;

class RingerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    RingerCheckListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AudioManager audioManager = (AudioManager) panel.context.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notificationManager =
                (NotificationManager) panel.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From N onward, setting silent ringer mode needs policy access, so this check runs before
        // any audio change.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                && !notificationManager.isNotificationPolicyAccessGranted()) {
            panel.doNotDisturbCheck.setChecked(false);
            Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PermissionUtil.startSettingsIntent(panel.context, intent);
            panel.sendClosePanelBroadcast();
            Toast.makeText(panel.context, R.string.ovs_cc_permission_required, Toast.LENGTH_LONG).show();
            return;
        }

        if (isChecked) {
            // Both branches store the new state through FlagSettings before touching audio.
            FlagSettings.setFlagValue(panel.context, isChecked);
            // When the ringer is already silent, this step is skipped. That keeps the earlier
            // saved volume from being overwritten with the silent level.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                // remember the system volume so it can be restored later
                panel.context.getSharedPreferences("pref_control_center_prefernce", 0)
                        .edit()
                        .putInt("pref_system_volume_ios",
                                audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM))
                        .commit();
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                // Ringer vibration is also switched off along with silent mode.
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
            }
            panel.showPopupMessage(R.string.cc_silent_mode, true);
        } else {
            FlagSettings.setFlagValue(panel.context, isChecked);
            // Flags 0 means no volume UI is shown. If no volume was ever saved, the default of 0
            // is applied.
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
                    panel.context.getSharedPreferences("pref_control_center_prefernce", 0)
                            .getInt("pref_system_volume_ios", 0), 0);
            panel.showPopupMessage(R.string.cc_normal_mode, true);
        }
    }
}
