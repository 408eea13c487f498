/*
 * Updates the music player's progress bar and position text on message 0. This happens only while
 * the player container is visible, a remote controller exists, the track duration is positive, and
 * playback is on.
 */
package com.welrovan.controlcenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlaybackProgressHandler extends Handler {
    final ControlCenterPanel panel;

    PlaybackProgressHandler(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0
                && panel.musicPlayerContainer.getVisibility() == View.VISIBLE
                && panel.remoteController != null
                && panel.trackDuration != null
                && panel.trackDuration > 0) {

            long currentPositionMs = panel.remoteController.getEstimatedMediaPosition();
            if (panel.isPlaying && currentPositionMs >= 0) {
                // Position scales to 0–255: 30000 of 120000 gives 255 * 30000 / 120000 = 63.
                // Multiplying before dividing keeps precision in long math.
                int progress = (int) ((255 * currentPositionMs) / panel.trackDuration);
                panel.musicProgressBar.setProgress(progress);
                // A position of exactly 0 shows --:-- instead of a formatted time.
                panel.positionText.setText(currentPositionMs > 0 ? panel.formatTime(currentPositionMs) : "--:--");
            }
        }
    }
}
