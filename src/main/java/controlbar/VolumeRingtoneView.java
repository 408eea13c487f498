/*
 * Binds a ControlBarView to the volume PercentSettings keeps under id 3, reading it as a
 * percentage and writing the bar's percentage back.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;

import Utils.PercentSettings;

/**
 * The ringtone-volume bar of the volume page.
 */
public class VolumeRingtoneView extends ControlBarView {

    public VolumeRingtoneView(Context context) {
        super(context);
    }

    public VolumeRingtoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeRingtoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int readValue() {
        // Integer division by 255 rounds down, so a level of 200 shows as 78 (20000 / 255 = 78.4).
        return PercentSettings.getVolumeLevel(getContext(), 3) * 100 / 255;
    }

    @Override
    protected void applyValue(int percent) {
        PercentSettings.setVolumePercent(getContext(), 3, percent);
    }
}
