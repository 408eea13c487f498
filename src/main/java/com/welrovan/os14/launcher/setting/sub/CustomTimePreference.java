package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A row that shows a time of day ("H:mm", e.g. the night-mode start) as its summary; the
 * activity opens the time picker on a click and calls setTime with the result.
 */
public class CustomTimePreference extends Preference {
    public CustomTimePreference(Context context) {
        super(context);
    }

    public CustomTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The time is only shown as the summary; nothing here stores it, so the caller saves it
     * separately.
     */
    public void setTime(String time) {
        setSummary(time);
    }
}
