package controlbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of the control centre that holds the brightness and volume bars side by side.
 */
public class ControlBarComponentArea extends LinearLayout {

    public ControlBarComponentArea(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor.
     */
    public ControlBarComponentArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
