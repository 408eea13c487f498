package com.welrovan.os14.slidingmenu.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.weather.widget.WeatherTest;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.slidingmenu.lib.SidebarLayoutCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** The sidebar "Today" page: its widgets come from the list the edit screen saves. */
@RunWith(RobolectricTestRunner.class)
public class SidebarTodayTest {

    /** Taps the editor row with exactly this label. */
    private static void tapRow(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (label.equals(((android.widget.TextView) v).getText().toString())) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void editedWidgetListIsWhatTheTodayPageBuilds() {
        Application context = RuntimeEnvironment.getApplication();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        SidebarEditActivity.start(launcher, false);
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        ActivityController<SidebarEditActivity> controller = Robolectric.buildActivity(SidebarEditActivity.class, edit).setup();
        SidebarEditActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        for (String item : new String[] {"weather", "calendar", "clock"}) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            tapRow(root, screen.labelFor(item));
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        tapRow(root, screen.labelFor("text_clock"));
        controller.pause();
        assertEquals("recent;text_clock", context.getSharedPreferences("sidebar_pref_name", 0)
                .getString("sidebar_list_cfg", null));

        SidebarLayoutCustom today = new SidebarLayoutCustom(launcher, null);
        launcher.addContentView(today, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNotNull("the text clock is on the page", WeatherTest.findFirst(today, SidebarClockWidget.class));
        assertNotNull("recent apps are on the page", WeatherTest.findFirst(today, RecentAppsView.class));
        assertNull("weather, calendar and clock were removed", WeatherTest.findFirst(today, SidebarWidgetContainer.class));
    }
}
