/*
 * Tests the Today page opened by a rightward drag on the home screen, and the edit screen that
 * picks its widgets. The edit test toggles rows on SidebarEditActivity and checks the saved list
 * after pause. It then opens the page with a synthetic drag and looks for the widgets that list
 * names. It also checks the home screen's blur and scale, closing with Back, and that the same
 * drag on a later page turns the page. The second test seeds stored weather and expects its
 * condition on the page.
 */
package com.welrovan.os14.slidingmenu.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.weather.widget.WeatherTest;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.launcher.blur.LauncherRootBlurView;
import com.welrovan.os14.launcher.guide.HomePageGestureGuide;
import com.welrovan.os14.slidingmenu.lib.SidebarLayoutCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** The sidebar "Today" page: a drag on the first home page opens it, its widgets come from the list the edit screen saves. */
@RunWith(RobolectricTestRunner.class)
public class SidebarTodayTest {

    /** Taps the editor row with exactly this label. */
    private static void tapRow(View root, String label) {
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // loop keeps only an exact match; each found view is cast to TextView.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (label.equals(((android.widget.TextView) v).getText().toString())) {
                v.performClick();
                // Drains posted work so the editor reflects the tap before the next lookup.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Drags a finger across the Launcher's window, from and to fractions of its width. */
    static void drag(Launcher launcher, float from, float to) {
        View window = launcher.getWindow().getDecorView();
        float y = window.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Steps 5% of the width at a time; the extra 0.01 keeps the last step despite float drift,
        // so 0.3 to 0.9 sends one DOWN and twelve MOVEs ending at 0.9.
        for (float x = from; x < to + 0.01f; x += 0.05f) {
            // Every event shares the down time and carries the current uptime, which the 10 ms
            // idle after each event advances, so the gesture has a measurable speed.
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    x == from ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, window.getWidth() * x, y, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        MotionEvent up = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, window.getWidth() * to, y, 0);
        window.dispatchTouchEvent(up);
        up.recycle();
        // One simulated second lets any animation after the release finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void editedWidgetListIsWhatTheTodayPageBuilds() {
        Application context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 30; i++) {
            // Thirty installed apps are needed so that a second home page exists for the page-turn
            // check at the end.
            HomeScreenTest.installApp(context, "com.example.app" + i, "App " + i); // two home pages
        }
        Launcher launcher = HomeScreenTest.startLauncher(context);
        SidebarEditActivity.start(launcher, false);
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        ActivityController<SidebarEditActivity> controller = Robolectric.buildActivity(SidebarEditActivity.class, edit).setup();
        SidebarEditActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        // Tapping these three rows removes those widgets. Layout at 1080 × 4000 is redone before
        // every tap because each tap changes the rows, and the tall height keeps every row within
        // bounds.
        for (String item : new String[] {"weather", "calendar", "clock"}) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            tapRow(root, screen.labelFor(item));
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        // text_clock is added after the removals.
        tapRow(root, screen.labelFor("text_clock"));
        // The list is expected to be saved by the time the screen pauses, as item keys joined with
        // semicolons.
        controller.pause();
        assertEquals("recent;text_clock", context.getSharedPreferences("sidebar_pref_name", 0)
                .getString("sidebar_list_cfg", null));

        drag(launcher, 0.3f, 0.9f);
        assertTrue("a drag on the first page opens the Today page", launcher.getSlidingMenu().isMenuShowing());
        assertNotNull("the home screen is blurred", WeatherTest.findFirst(launcher.getDragLayer(), LauncherRootBlurView.class));
        // The workspace shrinks to 95% while the page is open.
        assertEquals("and scaled down", 0.95f, launcher.mWorkspace.getScaleX(), 0.01f);
        SidebarLayoutCustom today = WeatherTest.findFirst(launcher.getWindow().getDecorView(), SidebarLayoutCustom.class);
        // Nine simulated seconds let the page build its widgets before they are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNotNull("the text clock is on the page", WeatherTest.findFirst(today, SidebarClockWidget.class));
        assertNotNull("recent apps are on the page", WeatherTest.findFirst(today, RecentAppsView.class));
        assertNull("weather, calendar and clock were removed", WeatherTest.findFirst(today, SidebarWidgetContainer.class));

        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("Back closes the Today page first", launcher.getSlidingMenu().isMenuShowing());
        // Closing restores the workspace to full scale.
        assertEquals(1f, launcher.mWorkspace.getScaleX(), 0.01f);
        // Clicks the home-page gesture guide before the second drag, which is made on page 1.
        WeatherTest.findFirst(launcher.getWindow().getDecorView(), HomePageGestureGuide.class).performClick();
        launcher.mWorkspace.setCurrentPage(1);
        drag(launcher, 0.3f, 0.9f);
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        // On page 1 the same rightward drag leads to page 0 instead of opening the Today page.
        assertEquals("a swipe on a later page turns the page", 0, launcher.mWorkspace.getNextPage());
    }

    @Test
    public void theTodayPagesWeatherShowsTheStoredCondition() {
        Application context = RuntimeEnvironment.getApplication();
        // Stores a city and a weather JSON whose current block holds temperature, code and text;
        // only the text is checked.
        context.getSharedPreferences("widget_weather_preference", 0).edit().putString("city_key", "tokyo").putString("city_name", "Tokyo")
                .putString("weather_json", "{\"current\":{\"temp\":\"57\",\"code\":\"30\",\"text\":\"Partly Cloudy\"}}").commit();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        drag(launcher, 0.3f, 0.9f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        WeatherWidgetView weather = WeatherTest.findFirst(launcher.getWindow().getDecorView(), WeatherWidgetView.class);
        android.widget.TextView condition = weather.findViewById(com.welrovan.os14.launcher.R.id.widget_weather_condition);
        assertEquals("Partly Cloudy", condition.getText().toString());
    }
}
