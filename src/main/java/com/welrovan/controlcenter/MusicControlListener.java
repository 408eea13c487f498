/*
 * Routes taps on the music control view to actions that depend on a col value passed with each
 * tap. Every callback first checks notification listener access. If access is off, the callback
 * asks the panel to request it and does nothing else. Depending on the callback, col 1 opens the
 * supported-audio-apps list and col 2 launches the saved player package. Col 3 sends playback
 * keys, except for the info tap, which launches the player. Cols that are not listed do nothing.
 * Expand switches from the main page to the music player.
 */
package com.welrovan.controlcenter;

import android.content.Intent;
import android.view.View;

import musicplayer.MusicControlView;
import musicplayer.MusicPlayComponentView;

import settings.AllSupportAudioAppActivity;

import Utils.AppUtils;
import Utils.PermissionUtil;

class MusicControlListener implements MusicControlView.OnControlListener {
    final ControlCenterPanel panel;

    MusicControlListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAppIconClick(int col) {
        if (!panel.isNotificationListenerEnabled(panel.context)) {
            ControlCenterPanel.requestNotificationAccess(panel);
            return;
        }
        switch (col) {
            case 1:
                // For col 1 the icon starts the supported-audio-apps activity directly through the
                // context. The play and info taps send the same intent through
                // PermissionUtil.startSettingsIntent instead.
                Intent intent = new Intent(panel.context, AllSupportAudioAppActivity.class);
                intent.putExtra("isOpenByCenter", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                panel.context.startActivity(intent);
                panel.sendClosePanelBroadcast();
                return;
            default:
        }
    }

    @Override
    public void onNextClick(int col) {
        if (!panel.isNotificationListenerEnabled(panel.context)) {
            ControlCenterPanel.requestNotificationAccess(panel);
            return;
        }
        // 87 is the media "next" key code
        if (col == 3 && panel.musicService != null) {
            // This is reached only in col 3 with a non-null music service. Other cols ignore the
            // next tap.
            panel.musicService.sendMusicKeyEvent(87);
        }
    }

    @Override
    public void onPreviousClick(int col) {
        if (!panel.isNotificationListenerEnabled(panel.context)) {
            ControlCenterPanel.requestNotificationAccess(panel);
            return;
        }
        // 88 is the media "previous" key code
        if (col == 3 && panel.musicService != null) {
            // As with next, only col 3 with a music service sends the previous key.
            panel.musicService.sendMusicKeyEvent(88);
        }
    }

    @Override
    public void onPlayClick(int col) {
        if (!panel.isNotificationListenerEnabled(panel.context)) {
            ControlCenterPanel.requestNotificationAccess(panel);
            return;
        }
        switch (col) {
            case 1:
                Intent intent = new Intent(panel.context, AllSupportAudioAppActivity.class);
                intent.putExtra("isOpenByCenter", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PermissionUtil.startSettingsIntent(panel.context, intent);
                panel.sendClosePanelBroadcast();
                return;
            case 2:
                // The saved package may be null. launchApp receives it as is, while onInfoClick
                // falls back to the app list in that case.
                String musicPackage = AppUtils.getPrefString(
                        panel.context, "control_center_music_player", null);
                panel.launchApp(musicPackage);
                return;
            case 3:
                if (panel.musicService != null) {
                    // The play icon scales to 80% over 500 ms. The key is sent through
                    // MusicPlayComponentView, and the music service is only checked for null.
                    panel.musicControl.playIcon.animate().scaleX(0.8f).scaleY(0.8f).setDuration(500L).start();
                    MusicPlayComponentView.sendMediaKey(0x55);
                }
                return;
            default:
        }
    }

    @Override
    public void onInfoClick(int col) {
        if (!panel.isNotificationListenerEnabled(panel.context)) {
            ControlCenterPanel.requestNotificationAccess(panel);
            return;
        }

        // The intent is built before the switch because col 1, and cols 2 and 3 without a saved
        // player, all open the app list.
        Intent intent = new Intent(panel.context, AllSupportAudioAppActivity.class);
        intent.putExtra("isOpenByCenter", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        switch (col) {
            case 1:
                PermissionUtil.startSettingsIntent(panel.context, intent);
                panel.sendClosePanelBroadcast();
                return;
            case 2:
            // Cols 2 and 3 share the same handling here.
            case 3:
                String musicPackage = AppUtils.getPrefString(
                        panel.context, "control_center_music_player", null);
                // With no saved player, the user is sent to the app list and the panel closes.
                // Otherwise the saved package is launched.
                if (musicPackage == null) {
                    PermissionUtil.startSettingsIntent(panel.context, intent);
                    panel.sendClosePanelBroadcast();
                } else {
                    panel.launchApp(musicPackage);
                }
                return;
            default:
        }
    }

    @Override
    public void onExpandClick() {
        if (!panel.isNotificationListenerEnabled(panel.context)) {
            ControlCenterPanel.requestNotificationAccess(panel);
            return;
        }
        // Only page visibility changes here, and the panel stays open.
        panel.mainPage.setVisibility(View.GONE);
        panel.musicPlayerContainer.setVisibility(View.VISIBLE);
    }
}
