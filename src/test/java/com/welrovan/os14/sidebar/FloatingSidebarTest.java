/*
 * Drives LauncherService's sidebar through its command intent and the toucher broadcasts, then
 * reads the SidebarManager and its window from private fields to check what the user would see.
 * Both tests start the service with the start command. One taps the listed app and expects it to
 * launch and the sidebar to close. The other sends the stop command and expects later broadcasts
 * to show nothing.
 */
package com.welrovan.os14.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welrovan.os14.launcher.LauncherService;
import com.welrovan.os14.launcher.HomeScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** The floating edge sidebar run by the launcher's service (ACTION_SIDEBAR, 300 start / 301 stop). */
@RunWith(RobolectricTestRunner.class)
public class FloatingSidebarTest {

    private static final String ACTION = "com.welrovan.os14.launcher.LauncherService.ACTION_SIDEBAR";
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Overlay permission is granted before any service starts, so the sidebar's overlay window
        // can be added.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private LauncherService start(int command) {
        // The command number travels in the intent's flags, not in an extra, and setClass makes
        // the intent explicit for the service.
        Intent intent = new Intent(ACTION).setClass(context, LauncherService.class).setFlags(command);
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, and returns the live
        // service so its private fields can be inspected.
        return Robolectric.buildService(LauncherService.class, intent).create().startCommand(0, 1).get();
    }

    private void broadcast(String what) {
        // The broadcast is limited to this app's package, and the action suffix chooses between
        // showing the overlay and showing the handle.
        context.sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher." + what).setPackage(context.getPackageName()));
        // Receivers run on the main looper, so it is drained before the caller checks any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showBroadcastOpensSidebarWithAppsAndTapLaunchesOne() {
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        LauncherService service = start(300);
        SidebarManager manager = ReflectionHelpers.getField(service, "mManager");
        assertNotNull(manager);
        broadcast("ACTION_SHOW_OVERLAY");
        assertTrue(manager.isShowing());

        ListView list = ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "window"), "mListView");
        assertNotNull(list);
        // Scans the whole adapter for the app's row rather than assuming a position; each item is
        // read as a ResolveInfo, and row stays -1 when no package matches.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("com.example.notes".equals(((android.content.pm.ResolveInfo) list.getAdapter().getItem(i)).activityInfo.packageName)) {
                row = i;
            }
        }
        assertTrue("the app is listed", row >= 0);
        // A null view is passed, so the click reaches only the list's item-click listener, with
        // both position and id set to the row.
        list.performItemClick(null, row, row);
        Intent launched = shadowOf(context).getNextStartedActivity();
        assertEquals(notes, launched.getComponent());
        // The sidebar is expected to be closed only after posted main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the sidebar closes after a launch", manager.isShowing());
    }

    @Test
    public void stopCommandTakesTheSidebarAway() {
        LauncherService service = start(300);
        SidebarManager manager = ReflectionHelpers.getField(service, "mManager");
        broadcast("ACTION_HANDLE_SHOW");
        assertTrue(manager.getHandle().shown);
        // The stop command goes straight to onStartCommand on the same service instance, with
        // start id 2.
        service.onStartCommand(new Intent(ACTION).setFlags(301), 0, 2);
        assertFalse(manager.getHandle().shown);
        // After the stop, a show broadcast must leave the sidebar hidden.
        broadcast("ACTION_SHOW_OVERLAY");
        assertFalse(manager.isShowing());
    }
}
