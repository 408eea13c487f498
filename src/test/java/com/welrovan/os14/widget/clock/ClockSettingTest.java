/*
 * Opens ClockSettingActivity from the Launcher with the theme preset to the first default theme,
 * picks the second grid item and checks that the stored key changes. Losing window focus is then
 * expected to send the action_clock_view_update broadcast, which the test looks for among all
 * broadcasts sent.
 */
package com.welrovan.os14.widget.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The clock widget's theme picker: the chosen theme is saved and the clock told to update. */
@RunWith(RobolectricTestRunner.class)
public class ClockSettingTest {

    @Test
    public void pickedThemeIsSavedAndTheClockToldOnLeaving() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Fixes the starting theme so the change to the second one can be seen.
        SettingData.setWidgetClockThemeKey(context, "kk_clock_theme_key_default_first");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        ClockSettingActivity.start(launcher, 102, false, false);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ActivityController<ClockSettingActivity> controller = Robolectric.buildActivity(ClockSettingActivity.class, started).setup();
        ClockSettingActivity screen = controller.get();
        // Gives the screen window focus, then polls the grid until its adapter holds at least two
        // themes.
        screen.onWindowFocusChanged(true);
        GridView grid = screen.findViewById(R.id.grid_view);
        HomeScreenTest.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
        assertTrue(grid.getAdapter().getCount() >= 2);

        // Position 1 is the second theme.
        grid.performItemClick(null, 1, 1);
        // Allows 100 simulated milliseconds for the choice to be saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("kk_clock_theme_key_default_second", SettingData.getWidgetClockThemeKey(context));

        // Losing focus, not finishing, is what the test uses to trigger the update broadcast.
        screen.onWindowFocusChanged(false);
        boolean told = false;
        // Scans every broadcast sent so far; a single matching action is enough.
        for (Intent sent : shadowOf(context).getBroadcastIntents()) {
            told |= "action_clock_view_update".equals(sent.getAction());
        }
        assertTrue("the clock widget is told to update", told);
    }
}
