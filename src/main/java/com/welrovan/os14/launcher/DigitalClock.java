package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * The time of the launcher's own status bar, as iOS shows it: hours and minutes without AM/PM
 * ("9:41" or "21:41" by the phone's 24-hour setting), kept up to date by TextClock.
 */
public class DigitalClock extends TextClock {

    public DigitalClock(Context context) {
        this(context, null);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // h gives 1 to 12 with no leading zero and H gives 0 to 23, e.g. 9:05 or 0:05 after
        // midnight.
        setFormat12Hour("h:mm");
        setFormat24Hour("H:mm");
    }
}
