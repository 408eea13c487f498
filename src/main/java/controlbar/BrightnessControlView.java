package controlbar;

import android.content.Context;
import android.util.AttributeSet;

import Utils.PercentSettings;

/**
 * The large screen-brightness bar of the control centre's main page; tapping it opens the apps page.
 */
public class BrightnessControlView extends ControlBarView {

    public BrightnessControlView(Context context) {
        super(context);
    }

    public BrightnessControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightnessControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int readValue() {
        // Scales a 0–255 reading to 0–100, multiplying first so integer division drops only the
        // remainder: 128 gives 12800 / 255 = 50.
        return PercentSettings.getBrightness(getContext()) * 100 / 255;
    }

    @Override
    protected void applyValue(int percent) {
        PercentSettings.setPercent(getContext(), percent);
    }
}
