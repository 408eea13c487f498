/*
 * Seeks the current track when the user releases the playback seek bar. Only the stop-tracking
 * callback acts.
 */
package com.welrovan.controlcenter;

import android.media.RemoteController;
import android.widget.SeekBar;

class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel panel;

    MediaSeekBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking is skipped when the duration is null or -1.
        if (panel.trackDuration != null && panel.trackDuration != -1L) {
            RemoteController controller = panel.remoteController;
            // This scales the 0–255 bar to the duration: 200000 at progress 128 seeks to 200000 *
            // 128 / 255 = 100392. The math is done in long, which avoids int overflow.
            controller.seekTo((panel.trackDuration * (long) seekBar.getProgress()) / 255L);
        }
    }
}
