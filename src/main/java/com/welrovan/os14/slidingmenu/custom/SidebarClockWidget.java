package com.welrovan.os14.slidingmenu.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * The "text clock" entry of the sidebar: the time in large digits and the date under it, updated
 * every minute while shown.
 */
public class SidebarClockWidget extends LinearLayout {

    private final TextView timeText;
    private final TextView dateText;
    private BroadcastReceiver timeReceiver;

    public SidebarClockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        dateText = new TextView(context);
        dateText.setTextColor(Color.WHITE);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(timeText);
        addView(dateText);
    }

    /** Shows the current time and date. */
    public void updateTime() {
        Date now = new Date();
        // Follows the user's 12 or 24 hour setting.
        timeText.setText(DateFormat.getTimeFormat(getContext()).format(now));
        // The pattern is fixed, for example "Monday, 3 March". Only the day and month names follow
        // the locale.
        dateText.setText(DateFormat.format("EEEE, d MMMM", now));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Filled in at once, since the first minute tick can be up to a minute away.
        updateTime();
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateTime();
            }
        };
        // TIME_TICK updates each minute. The other two actions cover manual clock and time zone
        // changes.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(timeReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only unregisters what onAttachedToWindow registered.
        if (timeReceiver != null) {
            getContext().unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }
}
