/*
 * Tests CalendarWidget against a fake calendar provider whose rows the test fills before
 * registering it under the calendar authority. The widget's load is awaited through its private
 * events list, and each entry's title, time range and colour are read by reflection. Other tests
 * check the ISO-8601 duration parser, the month grid on the Today page, and the permission prompt
 * shown when calendar access is missing.
 */
package com.welrovan.os14.slidingmenu.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.weather.widget.WeatherTest;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The calendar widget of the sidebar: today's events from the calendar provider, recurring ones expanded. */
@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {

    /** The device calendar: events as the provider gives them (the widget filters recurrences itself). */
    public static class Events extends ContentProvider {
        /**
         * Static so rows can be set before Robolectric creates the provider; it is shared across
         * tests, so the test clears it first.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns all rows whatever the selection, which leaves filtering to today
            // up to the widget; each row needs as many values as the projection has columns, or
            // addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Gives local epoch millis for a whole hour on a day relative to today, with minutes and
     * smaller fields zeroed; for example at(-7, 9) is 09:00:00.000 a week ago.
     */
    private static long at(int daysFromToday, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void todaysEventsIncludeExpandedRecurrencesAndSkipBadRules() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Events.rows.clear();
        // title, calendar_color, dtstart, dtend, rrule, duration
        Events.rows.add(new Object[] {"Standup", "-16776961", at(-7, 9), 0L, "FREQ=DAILY", "PT30M"});
        // Weekly from three days ago, so its occurrences fall three days back and four days ahead,
        // never today.
        Events.rows.add(new Object[] {"Gym", "-16776961", at(-3, 10), 0L, "FREQ=WEEKLY", "PT1H"});
        // An unparseable frequency must be skipped without failing the load of the others.
        Events.rows.add(new Object[] {"Broken", "-16776961", at(-1, 8), 0L, "FREQ=SOMETIMES", "PT1H"});
        // Fixed start and end today, no recurrence, and a colour string that cannot be parsed.
        Events.rows.add(new Object[] {"Lunch", "x", at(0, 12), at(0, 13), null, null});
        // Registers the fake under the calendar authority so the widget's queries reach it.
        Robolectric.buildContentProvider(Events.class).create("com.android.calendar");
        shadowOf(context).grantPermissions(Manifest.permission.READ_CALENDAR);

        Launcher launcher = HomeScreenTest.startLauncher(context);
        CalendarWidget widget = new CalendarWidget(launcher);
        widget.refresh();
        // The list is read only once, so the wait only succeeds if the widget fills this same
        // instance rather than replacing it.
        List<?> events = ReflectionHelpers.getField(widget, "events");
        HomeScreenTest.waitFor(() -> events.size() > 1);

        // Only Standup and Lunch qualify, expected in start order: 09:00 before 12:00.
        assertEquals(2, events.size());
        Object first = events.get(0);
        assertEquals("Standup", ReflectionHelpers.getField(first, "title"));
        assertEquals("09:00 - 09:30", ReflectionHelpers.getField(first, "timeRange"));
        Object second = events.get(1);
        assertEquals("Lunch", ReflectionHelpers.getField(second, "title"));
        assertEquals("12:00 - 13:00", ReflectionHelpers.getField(second, "timeRange"));
        assertEquals("unreadable colour falls back to red", 0xFFFF2222, (int) ReflectionHelpers.getField(second, "color"));
    }

    @Test
    public void durationsWithAndWithoutDaysAreReadInSeconds() {
        // Results are in seconds: PT45M gives 2700 and PT1H gives 3600.
        assertEquals(45 * 60, CalendarWidget.parseDuration("PT45M"));
        assertEquals(3600, CalendarWidget.parseDuration("PT1H"));
        // A day counts as 24 hours, so one day, two hours and thirty minutes is (26 × 60 + 30) ×
        // 60 = 95400.
        assertEquals(((24 + 2) * 60 + 30) * 60, CalendarWidget.parseDuration("P1DT2H30M"));
        // A week counts as seven days, so P2W is 14 × 86400 = 1209600.
        assertEquals(2 * 7 * 86400, CalendarWidget.parseDuration("P2W"));
        assertEquals(86400, CalendarWidget.parseDuration("P1D"));
    }

    @Test
    public void theTodayPagesMonthGridEndsWithTheMonthsLastDay() {
        Application context = RuntimeEnvironment.getApplication();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // Drags from 30% to 90% of the width to open the Today page, then gives its widgets nine
        // simulated seconds to build.
        SidebarTodayTest.drag(launcher, 0.3f, 0.9f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        SidebarWidgetContainer flip = WeatherTest.findFirst(launcher.getWindow().getDecorView(), SidebarWidgetContainer.class);
        flip.recyclerView.scrollToPosition(1); // weather, calendar, clock
        shadowOf(Looper.getMainLooper()).idle();
        CalendarWidget widget = WeatherTest.findFirst(launcher.getWindow().getDecorView(), CalendarWidget.class);
        // The month's largest day number, such as 30 in April or 28 or 29 in February, must appear
        // among the grid's labels.
        int lastDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        assertTrue(widget.dayLabels.contains(String.valueOf(lastDay)));
    }

    @Test
    public void withoutCalendarPermissionThePromptShows() {
        Application context = RuntimeEnvironment.getApplication();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // No READ_CALENDAR grant is made in this test, so refresh must show the permission view.
        CalendarWidget widget = new CalendarWidget(launcher);
        widget.refresh();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.calendar_widget_permission).getVisibility());
    }
}
