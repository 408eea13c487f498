/*
 * Shows the current time and date on a blurred, square tile, and opens a clock app when the tile
 * is tapped. A TimeUpdater posted on the handler rewrites both text views. It is posted on attach,
 * when the window becomes visible, on screen-on, and on each time-tick, time-set or timezone
 * broadcast. The time receiver runs only while the window is visible and the screen is on, and the
 * screen receiver runs from attach to detach. Boolean flags make repeated register and unregister
 * calls no-ops. initView creates the handler and updater that both receivers post to.
 */
package com.welrovan.os14.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.blur.BlurDrawable;

import app.util.CommonUtils;

import com.welrovan.os14.widget.clock.ClockAppIntents;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DigitalClockWidget extends BaseWidget {

    private Handler handler;
    private boolean timeReceiverRegistered;
    private boolean screenReceiverRegistered;
    private TimeUpdater timeUpdater;

    private Intent clockIntent;
    private View clickArea;
    private TextView dateText;
    private TextView timeText;

    private BlurDrawable blurBackground;

    /**
     * Receives TIME_TICK once a minute, plus TIME_SET and TIMEZONE_CHANGED, and leaves the redraw
     * to the handler created in initView.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(timeUpdater);
        }
    };

    /**
     * On screen-on it refreshes at once and resumes ticks only if the window is visible (0 is
     * View.VISIBLE). On screen-off it stops ticks, so no updates run while the display is dark.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.SCREEN_ON")) {
                if (getWindowVisibility() == 0) {
                    if (timeUpdater != null && handler != null) {
                        handler.post(timeUpdater);
                    }
                    registerTimeReceiver();
                }
            } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                unregisterTimeReceiver();
            }
        }
    };

    public DigitalClockWidget(Context context) {
        super(context);
    }

    /**
     * Static so TimeUpdater can pass the outer widget. The pattern is chosen from the language
     * code of the configured locale. Chinese gets month, day and full weekday name; any other
     * language gets an English abbreviated weekday, two-digit day and abbreviated month.
     */
    static void updateDate(DigitalClockWidget widget) {
        Locale currentLanguage = widget.getResources().getConfiguration().locale;
        String languageCode = currentLanguage.getLanguage().toLowerCase();

        if (TextUtils.equals(languageCode, "zh") || TextUtils.equals(languageCode, "zh_CN")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月dd日 EEEE", Locale.CHINA);
            String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            widget.dateText.setText(format);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, dd MMM", Locale.ENGLISH);
            String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            widget.dateText.setText(format);
        }
    }

    /**
     * The filter is rebuilt on every call, but only the first call after an unregister actually
     * registers. Broadcasts are delivered on the view's handler.
     */
    private void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.TIME_SET");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        if (!timeReceiverRegistered) {
            getContext().registerReceiver(timeTickReceiver, intentFilter, null, getHandler());
            timeReceiverRegistered = true;
        }
    }

    /**
     * The flag keeps unregisterReceiver from being called on a receiver that is not registered,
     * which would throw IllegalArgumentException.
     */
    private void unregisterTimeReceiver() {
        if (timeReceiverRegistered) {
            getContext().unregisterReceiver(timeTickReceiver);
            timeReceiverRegistered = false;
        }
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.widget_clock);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(launcher).inflate(R.layout.widget_digitalclock, widgetContainer);

        clickArea = findViewById(R.id.clickArea);
        dateText = findViewById(R.id.zzz_date);
        timeText = findViewById(R.id.zzz_time);

        blurBackground = new BlurDrawable(launcher.
                mBlurWallpaperProvider, getResources().getDimensionPixelSize(R.dimen.blur_radius), 3);
        widgetContainer.setBackgroundDrawable(blurBackground);

        timeUpdater = new TimeUpdater();
        // A Handler made with no arguments binds to the looper of the thread running initView, so
        // every TimeUpdater run happens on that thread.
        handler = new Handler();
        clockIntent = ClockAppIntents.getClockIntent(launcher);
        clickArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clockIntent != null) {
                    try {
                        getContext().startActivity(clockIntent);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        if (handler != null && timeUpdater != null) {
            handler.post(timeUpdater);
        }
        registerTimeReceiver();
        IntentFilter intentFilter =
                CommonUtils.buildActionFilter("android.intent.action.SCREEN_ON", "android.intent.action.SCREEN_OFF");
        if (!screenReceiverRegistered) {
            getContext().registerReceiver(screenReceiver, intentFilter);
            screenReceiverRegistered = true;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterTimeReceiver();
        if (screenReceiverRegistered) {
            getContext().unregisterReceiver(screenReceiver);
            screenReceiverRegistered = false;
        }

        if (handler != null && timeUpdater != null) {
            handler.removeCallbacks(timeUpdater);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams lp = widgetContainer.getLayoutParams();
        CellLayout.LayoutParams pp = (CellLayout.LayoutParams) getLayoutParams();
        // Integer division runs before the doubling, and the smaller axis wins. For example,
        // height 300 over 1 row gives 600, and width 400 over 2 columns gives 400, so the tile is
        // 400 square.
        int size = Math.min(lp.height / pp.cellVSpan * 2, lp.width / pp.cellHSpan * 2);

        // Writing the size back into the container's layout params makes the next measure pass
        // start from this value.
        lp.height = size;
        lp.width = size;
        widgetContainer.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        clickArea.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));

        // Shrink the time text until it fits into 28% of the widget height
        timeText.setTextSize(40);
        // A spec of 0 is UNSPECIFIED with size 0, so this gives the text's natural height at its
        // current size.
        timeText.measure(0, 0);
        int measuredHeight = timeText.getMeasuredHeight();
        // The starting size of 40 is in sp, while each step subtracts 2 from getTextSize, which is
        // in pixels. At density 3 it starts at 120 px and then tries 118, 116 and so on, until the
        // height fits.
        while ((lp.height * .28) < measuredHeight) {
            timeText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    (int) (timeText.getTextSize() - 2));
            timeText.measure(0, 0);
            measuredHeight = timeText.getMeasuredHeight();
        }

        // Shrink the date text until it fits into 13% of the widget height
        dateText.setTextSize(20);
        dateText.measure(0, 0);
        measuredHeight = dateText.getMeasuredHeight();
        // Same scheme for the date, starting from 20 sp against 13% of the height.
        while ((lp.height * .13) < measuredHeight) {
            dateText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    (int) (dateText.getTextSize() - 2));
            dateText.measure(0, 0);
            measuredHeight = dateText.getMeasuredHeight();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == 0) {
            if (timeUpdater != null && handler != null) {
                handler.post(timeUpdater);
                registerTimeReceiver();
            }
        } else if (8 == visibility && timeUpdater != null && handler != null) {
            unregisterTimeReceiver();
            handler.removeCallbacks(timeUpdater);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Builds the time as two-digit hours, a colon and two-digit minutes. In 12-hour mode
     * Calendar.HOUR is 0 at noon and at midnight, so it is shown as 12. For example, hour 0 and
     * minute 5 give "12:05", and hour 7 and minute 3 give "07:03".
     */
    class TimeUpdater implements Runnable {

        @Override
        public void run() {
            int hours, minutes;
            minutes = Calendar.getInstance().get(Calendar.MINUTE);
            if (DateFormat.is24HourFormat(getContext())) {
                hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            } else {
                hours = Calendar.getInstance().get(Calendar.HOUR);
                if (hours == 0) {
                    hours = 12;
                }
            }
            StringBuilder sb = new StringBuilder();
            if (hours >= 10) {
                sb.append(hours);
            } else {
                sb.append(0).append(hours);
            }
            sb.append(":");
            if (minutes < 10) {
                sb.append(0);
            }
            sb.append(minutes);
            timeText.setText(sb.toString());

            // The date is rewritten on every tick too, so it rolls over at midnight without a
            // separate trigger.
            updateDate(DigitalClockWidget.this);
        }
    }
}
