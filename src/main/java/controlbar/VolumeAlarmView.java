/*
 * Binds a ControlBarView to the volume that PercentSettings keeps under id 5, reading it as a
 * percentage and writing the bar's percentage back.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;

import Utils.PercentSettings;

/**
 * The alarm-volume bar of the volume page.
 */
public class VolumeAlarmView extends ControlBarView {

    public VolumeAlarmView(Context context) {
        super(context);
    }

    public VolumeAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeAlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int readValue() {
        // Treats the level as parts of 255 and turns it into a whole percent with integer
        // division: 128 gives 12800 / 255 = 50.
        return PercentSettings.getVolumeLevel(getContext(), 5) * 100 / 255;
    }

    @Override
    protected void applyValue(int percent) {
        PercentSettings.setVolumePercent(getContext(), 5, percent);
    }
}
