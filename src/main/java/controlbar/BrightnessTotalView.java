/*
 * A ControlBarView whose value is the screen brightness. readValue turns PercentSettings' 0–255
 * brightness into 0–100, and applyValue hands the dragged percent back to
 * PercentSettings.setPercent.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;

import Utils.PercentSettings;

/**
 * The screen-brightness bar shown beside the volume bars.
 */
public class BrightnessTotalView extends ControlBarView {

    public BrightnessTotalView(Context context) {
        super(context);
    }

    public BrightnessTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightnessTotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int readValue() {
        // Integer division rounds down: 128 reads as 50 and 255 as 100.
        return PercentSettings.getBrightness(getContext()) * 100 / 255;
    }

    @Override
    protected void applyValue(int percent) {
        PercentSettings.setPercent(getContext(), percent);
    }
}
