package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Notifications of an app show as a count badge on its home icon. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Notification notification(Context context, int number, boolean ongoing) {
        Notification n = new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setNumber(number).setOngoing(ongoing).build();
        return n;
    }

    private static StatusBarNotification post(ShowBadgeListenerService service, String pkg, int id, Notification n) {
        shadowOf(service).addActiveNotification(pkg, id, n);
        StatusBarNotification sbn = service.getActiveNotifications()[service.getActiveNotifications().length - 1];
        service.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idle();
        return sbn;
    }

    private static BadgeInfo badgeOf(View icon) {
        return ReflectionHelpers.getField(icon, "mBadgeInfo");
    }

    @Test
    public void notificationsShowAsACountOnTheAppIcon() throws Exception {
        ComponentName chat = HomeScreenTest.installApp(context, "com.example.chat", "Chat");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, chat) != null);
        ShowBadgeListenerService service = Robolectric.buildService(ShowBadgeListenerService.class).create().get();

        post(service, "com.example.chat", 1, notification(context, 0, false));
        post(service, "com.example.chat", 2, notification(context, 3, false));
        post(service, "com.example.chat", 3, notification(context, 0, true));

        View icon = HomeScreenTest.findIcon(launcher.mWorkspace, chat);
        assertEquals("one plain, one numbered 3, ongoing ones do not count", 4,
                badgeOf(icon).getNotificationCount());
    }

    @Test
    public void aFolderShowsTheSumOfItsAppsCounts() throws Exception {
        ComponentName chat = HomeScreenTest.installApp(context, "com.example.chat", "Chat");
        ComponentName mail = HomeScreenTest.installApp(context, "com.example.mail", "Mail");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, chat) != null
                && HomeScreenTest.findIcon(launcher.mWorkspace, mail) != null);
        launcher.mWorkspace.performLongClick();
        for (ComponentName app : new ComponentName[] {chat, mail}) {
            HomeScreenTest.findIcon(launcher.mWorkspace, app).performClick();
            EditModeTest.clickMenuItem(launcher, R.string.menu_item_select);
        }
        launcher.mOverviewCreateFolderTip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShowBadgeListenerService service = Robolectric.buildService(ShowBadgeListenerService.class).create().get();

        post(service, "com.example.chat", 1, notification(context, 2, false));
        post(service, "com.example.mail", 2, notification(context, 0, false));

        FolderIcon folder = EditModeTest.findFolderIcon(launcher.mWorkspace);
        BadgeInfo sum = ReflectionHelpers.getField(folder, "mBadgeInfo");
        assertEquals(3, sum.getNotificationCount());
    }

    @Test
    public void appsLeftOutOfTheBadgeListGetNoBadge() throws Exception {
        ComponentName chat = HomeScreenTest.installApp(context, "com.example.chat", "Chat");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, chat) != null);
        com.welrovan.os14.launcher.setting.data.SettingData.setShowBadgeApps(context, "com.example.mail");
        ShowBadgeListenerService service = Robolectric.buildService(ShowBadgeListenerService.class).create().get();

        post(service, "com.example.chat", 1, notification(context, 0, false));

        assertNull(badgeOf(HomeScreenTest.findIcon(launcher.mWorkspace, chat)));
    }
}
