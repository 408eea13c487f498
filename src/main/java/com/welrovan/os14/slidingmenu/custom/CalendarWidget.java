/*
 * Shows a launcher widget with the current month as a day grid, today's date and a short list of
 * today's calendar events read through CalendarContract. When the window becomes visible,
 * onWindowVisibilityChanged rebuilds dayLabels and calls refresh. refresh computes local midnight
 * and hands it to refreshEvents, which checks READ_CALENDAR and then passes queryEvents to
 * NetworkHelper.runThenCallback. queryEvents builds a capped list, sorts it by start time and
 * swaps it into events on the UI thread. onMeasure derives the cellSize, cellHeight and
 * eventHeight fields that both adapters read at bind time, and clicks go to onClick. initViews
 * must run first because it creates the views and adapters that every later method uses.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.widget.BaseWidget;
import com.midelor.util.NetworkHelper;

import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRuleIterator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener: the permission text and every event row route taps to onClick.
 */
public class CalendarWidget extends BaseWidget implements View.OnClickListener {

    private View headerContainer;

    private TextView monthText;
    private TextView dateText;
    private RecyclerView eventList;
    private TextView permissionText;
    private RecyclerView dayGrid;

    private DayAdapter dayAdapter;
    private EventAdapter eventAdapter;
    /**
     * Natural height of the inflated content, measured once in initViews; onMeasure measures the
     * widget with exactly this height before resizing the content.
     */
    private int headerHeight;
    private Typeface typeface;

    public CalendarWidget(Context context) {
        super(context);
    }

    /**
     * Day of month for today and for the highlighted day; both stay 0 until the window first
     * becomes visible, and DayAdapter compares their decimal text with each label.
     */
    int today = 0;
    int selectedDay = 0;
    /**
     * Seven weekday letters followed by one string per grid cell ("" for padding, else the day
     * number); onMeasure treats a size above 42 as seven rows and anything else as six.
     */
    ArrayList<String> dayLabels = new ArrayList<>();
    /**
     * Replaced as a whole on the UI thread under its own monitor, which getItemCount also takes;
     * holds at most five real events or one placeholder.
     */
    private final ArrayList<EventItem> events = new ArrayList<>();

    @Override
    public String getTitle() {
        return getResources().getString(R.string.local_name_calendar);
    }

    @Override
    protected void initViews() {
        super.initViews();

        contentView.setBackgroundColor(Color.WHITE);
        contentView.setMinimumHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater.from(activity).inflate(R.layout.os14_widget_calendar, contentView);
        // Both specs are 0, which is UNSPECIFIED, so the measured height is the layout's natural
        // height and becomes headerHeight.
        contentView.measure(0, 0);
        headerHeight = contentView.getMeasuredHeight();
        headerContainer = findViewById(R.id.calendar_widget_header);
        monthText = findViewById(R.id.calendar_widget_month);
        dateText = findViewById(R.id.calendar_widget_date);
        permissionText = (TextView) findViewById(R.id.calendar_widget_permission);

        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Aileron-Bold.ttf");
        if (dateText != null) dateText.setTypeface(typeface);
        eventList = (RecyclerView) findViewById(R.id.calendar_widget_event_list);
        dayGrid = (RecyclerView) findViewById(R.id.calendar_widget_day_grid);
        dayAdapter = new DayAdapter();
        // Seven columns, one per weekday starting with Sunday; vertical scrolling is off so the
        // grid shows all rows at the cell sizes onMeasure picks.
        dayGrid.setLayoutManager(new GridLayoutManager(getContext(), 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        dayGrid.setAdapter(dayAdapter);
        eventAdapter = new EventAdapter();
        // The list scrolls only when it holds more than three items, matching eventHeight, which
        // onMeasure sets to a quarter of the usable height.
        eventList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return events.size() > 3;
            }
        });
        eventList.setAdapter(eventAdapter);

        loadingView.setVisibility(View.GONE);
        // Tapping the permission prompt reaches onClick, which asks for READ_CALENDAR while it is
        // missing.
        permissionText.setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // Zeroes hours, minutes and seconds in local time; milliseconds survive, so the division
        // below truncates them, e.g. 14:35:12.487 becomes 00:00:00.487 and then 00:00:00.000.
        Date now = new Date(System.currentTimeMillis());
        now.setHours(0);
        now.setMinutes(0);
        now.setSeconds(0);
        refreshEvents(now.getTime() / 1000 * 1000);
    }

    /**
     * On Marshmallow and later, a missing READ_CALENDAR shows the prompt and returns before any
     * query. Once the permission is granted, the prompt is detached from its parent and the field
     * is nulled, so later calls skip that work and every other use of permissionText is
     * null-checked.
     */
    final void refreshEvents(final long dayStart) {
        if (Utilities.ATLEAST_MARSHMALLOW) {
            if (getContext().checkSelfPermission("android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
                if (permissionText != null) permissionText.setVisibility(View.VISIBLE);
                return;
            } else {
                if (permissionText != null) {
                    ViewGroup parent = (ViewGroup) permissionText.getParent();
                    if (parent != null) {
                        parent.removeView(permissionText);
                        permissionText = null;
                    }
                }
            }
        }
        // queryEvents posts its own list swap; this callback only notifies the adapter once more
        // after the task ends.
        NetworkHelper.runThenCallback(
                () -> queryEvents(dayStart),
                (success, returnValue) -> activity.runOnUiThread(() -> {
                    if (eventAdapter != null) {
                        eventAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Reads up to five events for the day that starts at dayStart, from the calendar provider and,
     * on Android R+ for one device brand, a second events provider. It fills a local list, adds a
     * placeholder when nothing matches and sorts by start. Only then does it touch events, on the
     * UI thread.
     */
    private void queryEvents(final long dayStart) {
        try {
            ArrayList<EventItem> eventItems = new ArrayList<>();
            Cursor eventCr;
            Cursor eventCr2 = null;
            // Binds to the three ? marks in selection: "0" for rrule, then dayStart and dayStart
            // plus 86,400,000 ms as the one-day window.
            String[] argsArray = new String[]{"0", dayStart + "", (dayStart + 24 * 3600 * 1000) + ""};
            Calendar cls = Calendar.getInstance();
            cls.setTime(new Date());
            cls.set(Calendar.HOUR_OF_DAY, 8);
            cls.set(Calendar.MINUTE, 0);
            cls.set(Calendar.SECOND, 0);
            cls.set(Calendar.MILLISECOND, 0);
            String mEvenItemsSortString = "title";
            // Under SQL rules, a NULL rrule makes the first clause NULL, so non-recurring rows
            // match only when they lie inside the window. Recurring rows are all fetched and
            // filtered in code below.
            String selection = "rrule != ? or (dtstart >= ? and dtend <= ? )";
            // Column order fixes the cursor indexes 0 to 5 read in both loops.
            String[] evenItems = new String[]{
                    "title",
                    "calendar_color",
                    "dtstart",
                    "dtend",
                    "rrule",
                    "duration"};
            // On Android R+, selection, arguments and sort order travel in a Bundle through the
            // QUERY_ARG_SQL_* keys. When Build.BRAND matches a fixed value, a second provider URI
            // is queried with the same projection and arguments.
            if (Utilities.ATLEAST_R) {
                ContentResolver resolver = getContext().getContentResolver();
                Bundle args = new Bundle();
                args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
                args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                        argsArray);
                args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, mEvenItemsSortString);
                Uri eventUri = CalendarContract.Events.CONTENT_URI;
                Uri.Builder query = eventUri.buildUpon();
                eventCr = resolver.query(query.build(), evenItems, args, null);
                if ("realme".equalsIgnoreCase(Build.BRAND)) {
                    String s = "content://com.coloros.calendar/events";
                    eventCr2 = resolver.query(Uri.parse(s).buildUpon().build(), evenItems, args, null);
                }
            } else {
                // Older releases use the query overload that takes selection, arguments and sort
                // order directly; eventCr2 stays null there.
                eventCr = getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI, evenItems, selection,
                        argsArray, mEvenItemsSortString);
            }
            if (eventCr != null) {
                SimpleDateFormat sf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                while (eventCr.moveToNext()) {
                    String title = eventCr.getString(0);
                    String mColor = eventCr.getString(1);
                    long mStart = eventCr.getLong(2);
                    long mEnd = eventCr.getLong(3);
                    String mRRule = eventCr.getString(4);
                    String duration = eventCr.getString(5);

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.ENGLISH);
                    String startD = format.format(new Date(mStart));
                    // Rows without a title are dropped before they can count toward the five-item
                    // cap.
                    if (TextUtils.isEmpty(title)) continue;
                    String timeRange = null;
                    // For a recurring row, the start is replaced by the value the rule objects
                    // give for dayStart. The row is kept only if that value lies between dayStart
                    // and the end of the window. It is skipped when no value is available or when
                    // the rule throws InvalidRecurrenceRuleException.
                    if (!TextUtils.isEmpty(mRRule)) {
                        try {
                            RecurrenceRule dateInformation = new RecurrenceRule(mRRule);
                            // The iterator starts at the row's own dtstart, and fastForward skips
                            // instances before dayStart, so nextDateTime gives the first instance
                            // at or after the day's start.
                            RecurrenceRuleIterator mBigData = dateInformation.iterator(new DateTime(mStart));
                            mBigData.fastForward(dayStart);
                            if (mBigData.hasNext()) {
                                mStart = mBigData.nextDateTime().getTimestamp();
                                Date newD = new Date(dayStart);
                                newD.setHours(0);
                                long now = newD.getTime() + 24 * 3600 * 1000;
                                if (mStart < dayStart || mStart > now) continue;
                                // The range shows only when the row has a duration. For example,
                                // "PT1H30M" gives 5,400 seconds, so an instance at 09:00 shows
                                // "09:00 - 10:30".
                                if (!TextUtils.isEmpty(duration)) {
                                    mEnd = mStart + parseDuration(duration) * 1000L;
                                    timeRange = sf.format(new Date(mStart)) + " - " + sf.format(new Date(mEnd));
                                }
                            } else continue;
                        } catch (InvalidRecurrenceRuleException e) {
                            continue;
                        }
                    } else if (mStart > dayStart && mStart != mEnd && mEnd - mStart != (24 * 3600 * 1000)) {
                        timeRange = sf.format(new Date(mStart)) + " - " + sf.format(new Date(mEnd));
                    }
                    // EventItem parses the color column text as a decimal int.
                    eventItems.add(new EventItem(title, timeRange, mColor, mStart));
                    // The cap counts the whole list, so rows from eventCr2 are added only while
                    // fewer than five were taken from eventCr.
                    if (eventItems.size() >= 5) break;
                }
                eventCr.close();
            }
            // Applies the same filtering and formatting rules as the first loop to the second
            // provider's rows, appending to the same list under the same cap.
            if (eventCr2 != null) {
                SimpleDateFormat sf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                while (eventCr2.moveToNext()) {
                    String title = eventCr2.getString(0);
                    String mColor = eventCr2.getString(1);
                    long mStart = eventCr2.getLong(2);
                    long mEnd = eventCr2.getLong(3);
                    String mRRule = eventCr2.getString(4);
                    String duration = eventCr2.getString(5);

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.ENGLISH);
                    if (TextUtils.isEmpty(title)) continue;
                    String timeRange = null;
                    if (TextUtils.isEmpty(mRRule)) {
                        if (mStart > dayStart && mStart != mEnd && mEnd - mStart != (24 * 3600 * 1000)) {
                            timeRange = sf.format(new Date(mStart)) + " - " + sf.format(new Date(mEnd));
                        }
                    } else {
                        try {
                            RecurrenceRule dateInformation = new RecurrenceRule(mRRule);
                            RecurrenceRuleIterator mBigData = dateInformation.iterator(new DateTime(mStart));
                            mBigData.fastForward(dayStart);
                            if (mBigData.hasNext()) {
                                mStart = mBigData.nextDateTime().getTimestamp();
                                Date newD = new Date(dayStart);
                                newD.setHours(0);
                                long now = newD.getTime() + 24 * 3600 * 1000;
                                if (mStart < dayStart || mStart > now) continue;
                                if (!TextUtils.isEmpty(duration)) {
                                    mEnd = mStart + parseDuration(duration) * 1000L;
                                    timeRange = sf.format(new Date(mStart)) + " - " + sf.format(new Date(mEnd));
                                }
                            } else continue;
                        } catch (InvalidRecurrenceRuleException e) {
                            continue;
                        }
                    }
                    eventItems.add(new EventItem(title, timeRange, mColor, mStart));
                    if (eventItems.size() >= 5) break;
                }
                eventCr2.close();
            }
            if (eventItems.size() == 0) {
                // The placeholder has color 0, no time range and startMillis 0, so its row hides
                // the color dot and the time text.
                eventItems.add(new EventItem(getResources().getString(R.string.os14_title_desc_show_no_event)));
                activity.runOnUiThread(() -> {
                    // With only the placeholder, the list is pushed down by half the month label's
                    // measured height; with real events, the top padding goes back to 0.
                    eventList.setPadding(
                            eventList.getPaddingLeft(),
                            monthText.getMeasuredHeight() / 2,
                            eventList.getPaddingRight(),
                            eventList.getPaddingBottom());
                });
            } else {
                activity.runOnUiThread(() -> {
                    eventList.setPadding(
                            eventList.getPaddingLeft(),
                            0,
                            eventList.getPaddingRight(),
                            eventList.getPaddingBottom());
                });
            }
            // Ascending start time; the title sort order from the query only decides ties.
            Collections.sort(eventItems, (o1, o2) -> (int) (o1.startMillis - o2.startMillis));
            // The list is swapped on the UI thread, under the same lock that getItemCount uses, and
            // the adapter is notified in the same step. Any exception before this point leaves the
            // previous list in place.
            activity.runOnUiThread(() -> {
                synchronized (events) {
                    events.clear();
                    events.addAll(eventItems);
                }
                if (eventAdapter != null) {
                    eventAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Converts an iCalendar duration such as "P1W", "P2D", "PT1H30M" or "P1DT2H" into seconds;
     * strings shorter than three characters give 0.
     */
    public static int parseDuration(String duration) {
        if (duration.length() < 3) return 0;
        if (duration.startsWith("P")) {
            duration = duration.substring(1);
        }
        int weeks = 0;
        int days = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        try {
            // A 'T' with 'D' just before it gives days from the text before it. For example,
            // "P1DT2H" becomes "1DT2H", with days 1 and remainder "2H", which yields (1*24+2)*3600
            // = 93,600.
            int dPos = duration.indexOf('T');
            if (dPos >= 0) {
                if (dPos > 0 && duration.charAt(dPos - 1) == 'D') {
                    // days present
                    days = Integer.parseInt(duration.substring(0, dPos - 1));
                }
                if (dPos == duration.length() - 1) {
                    // no time
                    return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
                }
                // advance to time part
                duration = duration.substring(dPos + 1);
            } else {
                // Without 'T', digits before a 'D' are days, as in "P2D", which returns 172,800.
                dPos = duration.indexOf('D');
                if (dPos > 0) {
                    // days present
                    days = Integer.parseInt(duration.substring(0, dPos));
                    if (dPos == duration.length() - 1) {
                        // no time
                        return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
                    }
                    // advance to time part
                    duration = duration.substring(dPos + 1);
                }
            }
            // Each unit below is read from the start of what remains, so units must appear in W,
            // H, M, S order; a letter at index 0 has no digits and is skipped. For example, "P1W"
            // gives 604,800.
            dPos = duration.indexOf('W');
            if (dPos > 0) {
                // weeks present
                weeks = Integer.parseInt(duration.substring(0, dPos));
                if (dPos == duration.length() - 1) {
                    return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
                }
                duration = duration.substring(dPos + 1);
            }
            dPos = duration.indexOf('H');
            if (dPos > 0) {
                // hours present
                hours = Integer.parseInt(duration.substring(0, dPos));
                if (dPos == duration.length() - 1) {
                    return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
                }
                duration = duration.substring(dPos + 1);
            }
            // After 'T' only the time remains, so 'M' here means minutes. "PT1H30M" reaches this
            // point as "30M" with hours already 1, and returns (60+30)*60 = 5,400.
            dPos = duration.indexOf('M');
            if (dPos > 0) {
                minutes = Integer.parseInt(duration.substring(0, dPos));
                if (dPos >= duration.length() - 1) {
                    return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
                }
                duration = duration.substring(dPos + 1);
            }
            dPos = duration.indexOf('S');
            if (dPos > 0) {
                seconds = Integer.parseInt(duration.substring(0, dPos));
            }
            return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // on a parse error, the parts read so far still count
        return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
    }

    /**
     * While READ_CALENDAR is missing, it requests that permission with request code 3002 and
     * records this widget in the activity's mPermissionReqBaseView field. Otherwise it starts the
     * intent from AppUtil.getCalenderIntent, and any exception from building or starting it is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (Utilities.ATLEAST_MARSHMALLOW && activity.checkSelfPermission("android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 3002);
            activity.mPermissionReqBaseView = this;
            return;
        }

        try {
            Intent intent = AppUtil.getCalenderIntent(activity.getPackageManager());
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    int cellSize = 0, cellHeight = 0, eventHeight = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The widget is measured with its height fixed to headerHeight; that result then sizes the
        // content and the grid cells.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // params and lp are the same LayoutParams object, so h and w below read the height and
        // width just set.
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) contentView.getLayoutParams());
        params.height = height;
        params.width = width - getPaddingLeft() - getPaddingRight();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        int wspec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int h = lp.height;
        int w = lp.width;
        int cCellHeight = cellHeight;
        // Cell width is 88% of half the content width over seven columns, e.g. w=1000 gives
        // 500*0.88/7 = 62.
        cellSize = (int) ((w / 2) * 0.88 / 7);
        // Available height is 88% of h minus the month label, split over six or seven rows. For
        // example, h=600 with a 60 px label and six rows gives (528-60)/6 = 78.
        cellHeight = (int) (h * 0.88 - monthText.getMeasuredHeight()) / (dayLabels.size() > 42 ? 7 : 6);
        int gapToFillHeight = 0;
        if (cellHeight < cellSize) {
            // rows too short for square cells: grow the height to fit them
            gapToFillHeight = (cellSize - cellHeight) * (dayLabels.size() > 42 ? 7 : 6);
            cellHeight = cellSize;
        }
        h = params.height + gapToFillHeight;
        lp.height = h;
        int hspec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        contentView.measure(wspec, hspec);
        headerContainer.measure(wspec, hspec);

        int cEventHeight = eventHeight;
        // A quarter of 88% of the final height, so 484 gives 106; the list shows about three rows
        // before it scrolls.
        eventHeight = (int) (h * 0.88 / 4);
        // The adapters read cellSize, cellHeight and eventHeight at bind time, so a change must
        // rebind the rows to apply the new sizes.
        if (cCellHeight != cellHeight && dayAdapter != null) {
            dayAdapter.notifyDataSetChanged();
        }
        if (eventHeight != cEventHeight && eventAdapter != null) {
            eventAdapter.notifyDataSetChanged();
        }

        // The reported height can exceed headerHeight when square cells forced the content to
        // grow.
        setMeasuredDimension(width, h);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Recomputes today, resets the selection to it, and rebuilds the month labels every time
        // the window becomes visible, then reloads events.
        if (visibility == VISIBLE) {
            Calendar cls = Calendar.getInstance();
            today = cls.get(Calendar.DAY_OF_MONTH);
            selectedDay = today;
            int month = cls.get(Calendar.MONTH);
            int dayOfWeek = cls.get(Calendar.DAY_OF_WEEK);
            if (dateText != null) {
                dateText.setText(today + "");
            }
            String[] monthList = new String[]{"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
            if (month < 12) monthText.setText(monthList[month]);

            dayLabels.clear();
            String[] dayItems = new String[]{"S", "M", "T", "W", "T", "F", "S"};
            dayLabels.add(dayItems[0]);
            dayLabels.add(dayItems[1]);
            dayLabels.add(dayItems[2]);
            dayLabels.add(dayItems[3]);
            dayLabels.add(dayItems[4]);
            dayLabels.add(dayItems[5]);
            dayLabels.add(dayItems[6]);


            // Gives the Sunday-based column of day 1 from today's weekday (Calendar.DAY_OF_WEEK,
            // Sunday = 1). For example, a Wednesday the 15th gives (4 - 1 + 7) % 7 = 3, which is
            // the Wednesday column; the +7 keeps the value positive.
            int ephemeralDay = (dayOfWeek - today % 7 + 7) % 7;
            int maxDay = cls.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Rounds the leading blanks plus the days in the month up to whole weeks. For example,
            // 31 days with offset 3 gives 34, so 5 rows and 35 cells, and dayLabels then has 42
            // entries.
            int gridCount = (maxDay + ephemeralDay) % 7 == 0 ? (maxDay + ephemeralDay) / 7 :
                    ((maxDay + ephemeralDay) / 7) + 1;
            gridCount *= 7;
            // Indexes start at 7 to match positions after the weekday row; cells before the offset
            // or past maxDay get "".
            for (int i = 7, day = 1; i < gridCount + 7; i++) {
                if (i < (ephemeralDay + 7) || day > maxDay) {
                    dayLabels.add("");
                } else {
                    dayLabels.add(day + "");
                    day++;
                }
            }

            dayAdapter.notifyDataSetChanged();
            refresh();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * One row of the event list; color 0 means no color dot.
     */
    private class EventItem {
        long startMillis;
        String title;
        String timeRange;
        int color;

        /**
         * Builds the placeholder row: no time range, color 0 and startMillis 0.
         */
        EventItem(String title) {
            this.title = title;
        }

        EventItem(String title, String timeRange, String color, long startMillis) {
            this.title = title;
            this.timeRange = timeRange;
            int colorInt;
            try {
                // A null or non-numeric color string falls back to the fixed ARGB value below, so
                // such rows still get a dot.
                colorInt = Integer.parseInt(color);
            } catch (Exception e) {
                e.printStackTrace();
                colorInt = 0xFFFF2222;
            }

            this.color = colorInt;
            this.startMillis = startMillis;
        }
    }

    class DayAdapter extends RecyclerView.Adapter {
        final CalendarWidget calendar = CalendarWidget.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.os14_gridview_item_calendar_date, parent, false);
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DayViewHolder vh = (DayViewHolder) holder;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.dayText.getLayoutParams();
            // The click listener takes the label at the holder's absolute position, while the text
            // below uses the bound position.
            String dayText = dayLabels.get(vh.getAbsoluteAdapterPosition());
            vh.itemView.setOnClickListener(new DateSelectListener(this, dayText));
            // Cells are square with side min(cellSize, cellHeight), and any extra height is split
            // into equal margins. For example, 62 and 78 give a side of 62 with 8 px above and
            // below.
            params.width = params.height = Math.min(cellSize, cellHeight);
            if (cellSize < cellHeight) {
                params.topMargin = params.bottomMargin = (cellHeight - cellSize) / 2;
            }
            vh.dayText.setLayoutParams(params);
            vh.dayText.setText(new StringBuilder("")
                    .append(dayLabels.get(position)).toString());

            // Column 0 is Sunday and column 6 is Saturday; this covers the weekday letter row as
            // well.
            int type = (position % 7);
            //sat or sun, not bold
            if (type == 0 || type == 6) {
                vh.dayText.setTypeface(Typeface.DEFAULT);
            } else {
                vh.dayText.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Matches by text, so only the cell showing today's number can match, never a letter
            // or a blank. When selectedDay equals today, this branch wins. Every branch sets the
            // background and color because holders are recycled.
            if (TextUtils.equals(new StringBuilder().append(today).append("").toString(), dayLabels.get(position))) {
                vh.dayText.setTextColor(0xFFFFFFFF);
                vh.dayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.os14_sharp_circle_18_12));
            } else {
                vh.dayText.setBackgroundDrawable(null);
                if (TextUtils.equals(new StringBuilder().append(selectedDay).append("").toString(), dayLabels.get(position))) {
                    vh.dayText.setTextColor(0xFFFF2222);
                } else {
                    vh.dayText.setTextColor(0xFF000000);
                }
            }
        }

        @Override
        public int getItemCount() {
            return dayLabels.size();
        }

    }

    private class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;

        public DayViewHolder(View view) {
            super(view);
            dayText = (TextView) view;
        }
    }

    /**
     * container may be missing from the inflated layout, so bind null-checks it before setting its
     * margin.
     */
    private class EventViewHolder extends RecyclerView.ViewHolder {
        TextView title, timeText;
        LinearLayout container;
        ImageView colorView;

        public EventViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.calendar_widget_event_title);
            container = (LinearLayout) view.findViewById(R.id.calendar_widget_event_container);
            timeText = (TextView) view.findViewById(R.id.calendar_widget_event_time);
            colorView = (ImageView) view.findViewById(R.id.calendar_widget_event_color);
        }
    }

    private class EventAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.os14_layout_text_icon_cell, parent, false);
            return new EventViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EventViewHolder vh = (EventViewHolder) holder;
            ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();
            // Row height follows eventHeight from onMeasure; a change there triggers
            // notifyDataSetChanged, which rebinds the rows.
            params.height = eventHeight;
            vh.itemView.setLayoutParams(params);
            // A tap on any row, including the placeholder, goes to onClick, which opens the
            // calendar app or asks for permission.
            vh.itemView.setOnClickListener(CalendarWidget.this);
            EventItem item = events.get(position);
            vh.title.setText(item.title);
            // The placeholder is recognised by its title text and keeps the default typeface; real
            // events use the bold asset font.
            if (TextUtils.equals(getResources().getString(R.string.os14_title_desc_show_no_event), item.title)) {
                vh.title.setTypeface(null);
            } else {
                vh.title.setTypeface(typeface);
            }
            if (TextUtils.isEmpty(item.timeRange)) {
                vh.timeText.setVisibility(GONE);
            } else {
                vh.timeText.setVisibility(VISIBLE);
                vh.timeText.setText(item.timeRange);
            }
            // With no color, the dot is hidden and the text moves flush left; otherwise the dot is
            // tinted and the text is indented by the os14_width_8 dimension.
            if (item.color == 0) {
                vh.colorView.setVisibility(GONE);
                if (vh.container != null) {
                    ((ViewGroup.MarginLayoutParams) vh.container.getLayoutParams()).leftMargin = (0);
                }
            } else {
                vh.colorView.setColorFilter(item.color);
                vh.colorView.setVisibility(VISIBLE);
                if (vh.container != null) {
                    ((ViewGroup.MarginLayoutParams) vh.container.getLayoutParams()).leftMargin = (int) (getResources().getDimension(R.dimen.os14_width_8));
                }
            }
        }

        @Override
        public int getItemCount() {
            // Takes the same monitor as the list swap in queryEvents.
            synchronized (events) {
                return events.size();
            }
        }

    }
}
