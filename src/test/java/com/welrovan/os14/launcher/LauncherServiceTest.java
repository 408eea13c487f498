/*
 * Robolectric tests that start LauncherService with intents naming an operation. Toolbar
 * operations travel in the "extra_tools_notify_operation" extra, while sidebar and keep-alive
 * operations travel in the intent flags. Robolectric records the activities and services the code
 * starts instead of running them, so each test reads a recorded intent and feeds it back with
 * controller.withIntent(...).startCommand, using rising start ids. Launcher tests reuse
 * HomeScreenTest's helpers to install an app and start a real Launcher. The toolbar notification
 * is looked up by id 110 and its RemoteViews are inflated so its buttons can be clicked.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.os14.notificationtoolbar.NotificationToolbarMoreActivity;
import com.welrovan.os14.sidebar.SidebarManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

/** LauncherService: the notification toolbar (ops 100 / 101), the sidebar (300 / 301) and keep-alive (200 / 201). */
@RunWith(RobolectricTestRunner.class)
public class LauncherServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Intent toolbar(Context context, int op) {
        return new Intent(context, LauncherService.class)
                .setAction("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR")
                .putExtra("extra_tools_notify_operation", op);
    }

    @Test
    public void toolbarOpsShowAndRemoveTheOngoingNotification() {
        // The service is built for operation 100 and given its first start id.
        ServiceController<LauncherService> controller = Robolectric.buildService(LauncherService.class, toolbar(context, 100));
        LauncherService service = controller.create().startCommand(0, 1).get();
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(nm).getNotification(110);
        assertNotNull("the toolbar notification shows", shown);
        assertEquals("launcher_notification", shown.getChannelId());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // withIntent swaps in a new intent for the same service instance; operation 101 must
        // remove the notification and, with nothing else running, stop the service.
        controller.withIntent(toolbar(context, 101)).startCommand(0, 2);
        assertEquals(null, shadowOf(nm).getNotification(110));
        assertTrue("with nothing left running the service stops", shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void toolbarAllAppsAndAppButtonsStartTheirScreens() throws Exception {
        HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // The drawer needs loaded apps, so the test waits for the model's all-apps list to fill
        // first.
        HomeScreenTest.waitFor(() -> !launcher.getModel().mBgAllAppsList.data.isEmpty());
        ServiceController<LauncherService> controller = Robolectric.buildService(LauncherService.class, toolbar(context, 5));
        controller.create().startCommand(0, 1);
        // The service starts activities through the application context, so the start is recorded
        // on the application's shadow.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(Launcher.EXTRA_IS_START_ALL_APPS, false));
        // The already running launcher must show its drawer, not only receive the extra.
        HomeScreenTest.waitFor(launcher::isAllAppsVisible);
        assertTrue("the drawer opens", launcher.isAllAppsVisible());

        // The component is given in short form; the started activity must carry the full class
        // name com.example.notes.MainActivity.
        controller.withIntent(toolbar(context, 10).putExtra("extra_tools_notify_com", "com.example.notes/.MainActivity"))
                .startCommand(0, 2);
        assertEquals("com.example.notes.MainActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sidebarStartsAndAnswersTheToucherBroadcasts() {
        // The sidebar operation is carried as the intent flags, not as an extra.
        Intent start = new Intent(context, LauncherService.class)
                .setAction("com.welrovan.os14.launcher.LauncherService.ACTION_SIDEBAR").setFlags(300);
        LauncherService service = Robolectric.buildService(LauncherService.class, start).create().startCommand(0, 1).get();
        // The service keeps its sidebar manager in a private field, read by reflection.
        SidebarManager manager = ReflectionHelpers.getField(service, "mManager");
        assertNotNull(manager);

        // The broadcast is limited to this package.
        context.sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_SHOW_OVERLAY")
                .setPackage(context.getPackageName()));
        // Registered receivers get the broadcast only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the sidebar shows", manager.isShowing());
        // Unlike the toolbar, the sidebar keeps the service running.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void keepAliveStaysStickyUntilStopped() {
        Intent keep = new Intent(context, LauncherService.class)
                .setAction("com.welrovan.os14.launcher.LauncherService.ACTION_NOT_BE_KILL").setFlags(200);
        ServiceController<LauncherService> controller = Robolectric.buildService(LauncherService.class, keep).create();
        // onStartCommand is called directly because its return value is what is checked, and
        // startCommand does not give it back.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(keep, 0, 1));
        // The same intent with flags 201 must stop the service.
        controller.get().onStartCommand(new Intent(keep).setFlags(201), 0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    /** The toolbar notification as it shows, with its buttons. */
    private View shownToolbar() {
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(110);
        // RemoteViews.apply inflates the layout into real views inside a throwaway parent, so its
        // buttons can be found and clicked.
        return shown.contentView.apply(context, new FrameLayout(context));
    }

    @Test
    public void torchPlacedInTheToolbarTurnsTheTorchOn() {
        CameraManager cameras = context.getSystemService(CameraManager.class);
        // A fake camera "0" that reports a flash, so the torch can be offered and switched.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        ServiceController<LauncherService> controller = Robolectric.buildService(LauncherService.class, toolbar(context, 100));
        controller.create().startCommand(0, 1);

        // The panel opens the toolbar's "more" list; battery gives its place to the torch.
        shownToolbar().findViewById(R.id.panel_layout).performClick();
        // The panel tap only records a service start; feeding it back lets the service start the
        // "more" activity.
        controller.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        // The "more" screen's list is the first child of its content view.
        ListView more = (ListView) ((ViewGroup) Robolectric.buildActivity(NotificationToolbarMoreActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // Clicking positions 3 then 4 makes the swap; each click may record a service start that
        // rebuilds the notification.
        more.performItemClick(null, 3, 3);
        more.performItemClick(null, 4, 4);
        Intent rebuild;
        // Every recorded start is fed back, so the notification shown next is the rebuilt one.
        while ((rebuild = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            controller.withIntent(rebuild).startCommand(0, 3);
        }

        View torch = shownToolbar();
        // The torch now fills the toolbar's third slot.
        assertEquals("Torch", ((TextView) torch.findViewById(R.id.tv_notification_toolbar3)).getText().toString());
        torch.findViewById(R.id.tool_image_layout3).performClick();
        // The slot's tap records a service start; only feeding it back switches camera "0"'s
        // torch.
        controller.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 4);
        assertTrue("the torch is on", shadowOf(cameras).getTorchMode("0"));
    }
}
