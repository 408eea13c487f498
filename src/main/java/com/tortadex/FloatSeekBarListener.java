/*
 * Turns seek bar progress into the activity's light scale as a fraction and pushes it to the
 * preview's breath light; for example, a progress of 50 becomes 0.5.
 */
package com.tortadex;

import android.widget.SeekBar;

class FloatSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final LiveEffectSettingActivity activity;

    FloatSeekBarListener(LiveEffectSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress of 10 or less is ignored, and the last value is kept.
        if (progress > 10) {
            activity.lightScale = progress / 100f;
            activity.livePreview.getBreathLight().setLightScale(activity.lightScale);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
