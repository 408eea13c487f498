package com.welrovan.controlcenter;

import android.view.View;

/**
 * Takes taps on the music page itself, so that they do not reach the panel's background, where a
 * tap means "back".
 */
class MusicPlayerClickListener implements View.OnClickListener {
    final ControlCenterPanel panel;

    MusicPlayerClickListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    /**
     * It consumes the tap and does nothing else.
     */
    @Override
    public void onClick(View v) {
    }
}
