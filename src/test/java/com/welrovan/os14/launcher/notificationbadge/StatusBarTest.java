/*
 * Checks the launcher's own status bar when pref_desktop_hide_notification_bar is set. find
 * locates StatusBarView in the decor view, touch dispatches single synthetic events, and pull
 * makes a down, move and up drag followed by a second of looper time. The first test sends a
 * battery broadcast, then a drag in the middle that must start SearchActivity. The second runs
 * OverlayService from the intent the launcher started and checks that drags near the left and
 * right edges reveal the notification and control centre panels.
 */
package com.welrovan.os14.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherProvider;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.notificationtoolbar.OverlayService;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The launcher's own status bar, shown when the system one is hidden: battery level, swipe down to search. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

    /**
     * The predicate admits only StatusBarView, so the cast holds; a null result from findView
     * passes through unchanged.
     */
    private static StatusBarView find(View view) {
        return (StatusBarView) HomeScreenTest.findView(view, v -> v instanceof StatusBarView);
    }

    /**
     * Uses the same time for down and event time and metastate 0, dispatches straight to the view,
     * and recycles the event because obtained events come from a shared pool.
     */
    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void statusBarShowsTheBatteryAndAMiddleSwipeDownOpensSearch() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so it is stored before the launcher is
        // built.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_desktop_hide_notification_bar", true).commit();
        // The first-run welcome is turned off and the settings provider registered under its
        // authority before Launcher is built directly.
        SettingData.setIsFirstRunWelcome(context, false);
        Robolectric.setupContentProvider(LauncherProvider.class, "com.welrovan.os14.launcher.settings");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        StatusBarView bar = find(launcher.getWindow().getDecorView());
        assertNotNull("the launcher's status bar shows", bar);
        // With level 57 on scale 100, the bar's text must read 57%; idle lets the broadcast reach
        // its receiver first.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", ((TextView) bar.findViewById(2131298211)).getText().toString());

        // x stays at half the bar's width for the whole gesture, away from the edge positions that
        // pull the side panels.
        float middle = bar.getWidth() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, middle, 5);
        // The finger moves from y 5 to three bar heights plus 5, much farther than the bar's own
        // height.
        touch(bar, MotionEvent.ACTION_MOVE, middle, bar.getHeight() * 3 + 5);
        touch(bar, MotionEvent.ACTION_UP, middle, bar.getHeight() * 3 + 5);
        // The started activity is taken from the application's shadow rather than the launcher's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the search page opens", started);
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Drags from y 5 to y 400 at a fixed x, then advances the looper by one second so the panel
     * has settled before its visibility and translation are read.
     */
    private static void pull(View bar, float x) {
        touch(bar, MotionEvent.ACTION_DOWN, x, 5);
        touch(bar, MotionEvent.ACTION_MOVE, x, 400);
        touch(bar, MotionEvent.ACTION_UP, x, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipeDownOnTheLeftPullsTheNotificationCentreAndOnTheRightTheControlCentre() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_desktop_hide_notification_bar", true)
                .putBoolean("pref_launcher_control_center", true).commit();
        // Overlay drawing is allowed and pref_launcher_control_center set before the launcher
        // starts, and the launcher must then start OverlayService.
        ShadowSettings.setCanDrawOverlays(true);
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // The system runs the service the Launcher started.
        Intent started = shadowOf(launcher).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1; both panels begin INVISIBLE.
        OverlayService overlay = Robolectric.buildService(OverlayService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, overlay.notificationCenterView.getVisibility());
        assertEquals(View.INVISIBLE, overlay.controlCenterView.getVisibility());
        StatusBarView bar = find(launcher.getWindow().getDecorView());

        // x at a tenth of the width counts as the left side; a translationY within 0.5 of zero
        // means the notification centre is fully down.
        pull(bar, bar.getWidth() / 10f);
        assertEquals(View.VISIBLE, overlay.notificationCenterView.getVisibility());
        assertEquals(0f, overlay.notificationCenterView.getTranslationY(), 0.5f);
        assertEquals("the right-hand panel stays hidden", View.INVISIBLE, overlay.controlCenterView.getVisibility());

        // x at nine tenths of the width must reveal the control centre in the same way.
        pull(bar, bar.getWidth() * 0.9f);
        assertEquals(View.VISIBLE, overlay.controlCenterView.getVisibility());
        assertEquals(0f, overlay.controlCenterView.getTranslationY(), 0.5f);
    }
}
