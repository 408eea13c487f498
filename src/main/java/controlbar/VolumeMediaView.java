/*
 * Binds a ControlBarView to the volume PercentSettings keeps under id 4, the same id
 * VolumeControlView uses, so both bars read and set one value.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;

import Utils.PercentSettings;

/**
 * The media-volume bar of the volume page.
 */
public class VolumeMediaView extends ControlBarView {

    public VolumeMediaView(Context context) {
        super(context);
    }

    public VolumeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int readValue() {
        // Treats the level as parts of 255, with integer division: 255 gives 100, while 1 rounds
        // down to 0.
        return PercentSettings.getVolumeLevel(getContext(), 4) * 100 / 255;
    }

    @Override
    protected void applyValue(int percent) {
        PercentSettings.setVolumePercent(getContext(), 4, percent);
    }
}
