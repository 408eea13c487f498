package controlbar;

import android.content.Context;
import android.util.AttributeSet;

import Utils.PercentSettings;

/**
 * The large media-volume bar of the control centre's main page; tapping it opens the volume page.
 */
public class VolumeControlView extends ControlBarView {

    public VolumeControlView(Context context) {
        super(context);
    }

    public VolumeControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int readValue() {
        // Uses stream 4, as VolumeMediaView does, so both bars show and set one value.
        return PercentSettings.getVolumeLevel(getContext(), 4) * 100 / 255;
    }

    @Override
    protected void applyValue(int percent) {
        PercentSettings.setVolumePercent(getContext(), 4, percent);
    }
}
