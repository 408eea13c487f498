/*
 * Copies seek bar progress unchanged into the activity's light level and pushes that level to the
 * preview's breath light.
 */
package com.tortadex;

import android.widget.SeekBar;

class IntSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final LiveEffectSettingActivity activity;

    IntSeekBarListener(LiveEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress of 10 or less is ignored, so this bar never sets a level of 10 or below.
        if (progress > 10) {
            activity.lightLevel = progress;
            activity.livePreview.getBreathLight().setLightLevel(activity.lightLevel);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
