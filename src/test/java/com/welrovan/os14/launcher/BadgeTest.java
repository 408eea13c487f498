/*
 * Checks under Robolectric how the launcher turns notifications and provider rows into count
 * badges on home icons. Counts are summed per app and across a folder's apps, and a folder keeps
 * its count after a new launcher binds it. Apps outside the show-badge list get no badge, and
 * missed calls and unread SMS are counted for the phone and messages apps picked in preferences.
 * Notifications reach the real listener service through post, and badges are read from each icon's
 * private mBadgeInfo field. RowsProvider stands in for the call log and SMS providers.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Telephony;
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

    /**
     * Builds a notification on channel "c" with a small icon, the given number and the ongoing
     * flag; the counts the tests expect are built from these two values.
     */
    private static Notification notification(Context context, int number, boolean ongoing) {
        Notification n = new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setNumber(number).setOngoing(ongoing).build();
        return n;
    }

    /**
     * Adds the notification to the shadow's active list and passes the last entry of that list to
     * onNotificationPosted as the one just added. Idling then runs any badge update the service
     * posted to the main thread.
     */
    private static StatusBarNotification post(ShowBadgeListenerService service, String pkg, int id, Notification n) {
        shadowOf(service).addActiveNotification(pkg, id, n);
        StatusBarNotification sbn = service.getActiveNotifications()[service.getActiveNotifications().length - 1];
        service.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idle();
        return sbn;
    }

    private static BadgeInfo badgeOf(View icon) {
        // Reads the private field by reflection; null means the icon shows no badge, which
        // appsLeftOutOfTheBadgeListGetNoBadge relies on.
        return ReflectionHelpers.getField(icon, "mBadgeInfo");
    }

    @Test
    public void notificationsShowAsACountOnTheAppIcon() throws Exception {
        ComponentName chat = HomeScreenTest.installApp(context, "com.example.chat", "Chat");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, chat) != null);
        ShowBadgeListenerService service = Robolectric.buildService(ShowBadgeListenerService.class).create().get();

        // The number 0 notification counts as one, the number 3 notification as three, and the
        // ongoing one adds nothing: 1 + 3 = 4.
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
        // The long press enters edit mode, each icon is then selected through its menu, and the
        // folder tip groups the selected icons into a folder.
        launcher.mWorkspace.performLongClick();
        for (ComponentName app : new ComponentName[] {chat, mail}) {
            HomeScreenTest.findIcon(launcher.mWorkspace, app).performClick();
            EditModeTest.clickMenuItem(launcher, R.string.menu_item_select);
        }
        launcher.mOverviewCreateFolderTip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShowBadgeListenerService service = Robolectric.buildService(ShowBadgeListenerService.class).create().get();

        // Chat's number 2 counts as two and mail's number 0 counts as one, so the folder is
        // expected to show 2 + 1 = 3.
        post(service, "com.example.chat", 1, notification(context, 2, false));
        post(service, "com.example.mail", 2, notification(context, 0, false));

        FolderIcon folder = EditModeTest.findFolderIcon(launcher.mWorkspace);
        BadgeInfo sum = ReflectionHelpers.getField(folder, "mBadgeInfo");
        assertEquals(3, sum.getNotificationCount());

        // Starting a second launcher binds the folder again, so its count must come from state
        // that outlives the first launcher's views.
        Launcher again = HomeScreenTest.startLauncher(context);
        sum = ReflectionHelpers.getField(EditModeTest.findFolderIcon(again.mWorkspace), "mBadgeInfo");
        assertEquals("kept after a new Launcher binds the folder", 3, sum.getNotificationCount());
    }

    @Test
    public void appsLeftOutOfTheBadgeListGetNoBadge() throws Exception {
        ComponentName chat = HomeScreenTest.installApp(context, "com.example.chat", "Chat");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, chat) != null);
        // The list names only the mail package, so chat's notification below must leave chat's
        // icon without a badge.
        com.welrovan.os14.launcher.setting.data.SettingData.setShowBadgeApps(context, "com.example.mail");
        ShowBadgeListenerService service = Robolectric.buildService(ShowBadgeListenerService.class).create().get();

        post(service, "com.example.chat", 1, notification(context, 0, false));

        assertNull(badgeOf(HomeScreenTest.findIcon(launcher.mWorkspace, chat)));
    }

    /** A call log / SMS store: a table named by the uri's last segment, queried with the caller's selection. */
    public static class RowsProvider extends ContentProvider {
        /**
         * In-memory database made in onCreate, so each provider instance starts empty.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Only the columns the seeded rows use: call type and the new flag for calls, and the
            // read flag for the inbox.
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, type INTEGER, new INTEGER)");
            db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, read INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The table is the URI's last segment: CallLog.Calls.CONTENT_URI ends in "calls" and
            // Telephony.Sms.Inbox.CONTENT_URI ends in "inbox", which are the two tables created
            // above; grouping is not used.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended, so the caller gets a row URI as
            // from a real provider.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        /**
         * Reports no MIME type; only query and insert serve data here.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Deletes nothing and reports zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        /**
         * Updates nothing and reports zero rows.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Takes alternating String keys and Integer values; add(calls, "type", MISSED_TYPE, "new", 1)
     * puts two columns into one row. An odd count or a non-Integer value fails at the index or the
     * cast.
     */
    private void add(Uri uri, Object... keyValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put((String) keyValues[i], (Integer) keyValues[i + 1]);
        }
        context.getContentResolver().insert(uri, values);
    }

    @Test
    public void missedCallsAndUnreadSmsShowAsCountsOnThePickedPhoneAndMessagesIcons() throws Exception {
        ComponentName phone = HomeScreenTest.installApp(context, "com.example.phone", "Phone");
        ComponentName sms = HomeScreenTest.installApp(context, "com.example.sms", "Messages");
        // Turns both counts on and names the target app for each count in the
        // package;activity;label; form used here.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_more_missed_call_count", true).putBoolean("pref_more_unread_sms_count", true)
                .putString("pref_more_missed_call_count_string", "com.example.phone;com.example.phone.MainActivity;Phone;")
                .putString("pref_more_unread_sms_count_string", "com.example.sms;com.example.sms.MainActivity;Messages;")
                .commit();
        // Grants the permissions for reading the call log and SMS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.READ_SMS);
        // The same provider class is set up under both authorities, each instance with its own
        // database.
        Robolectric.setupContentProvider(RowsProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(RowsProvider.class, "sms");
        Uri calls = CallLog.Calls.CONTENT_URI;
        // Three missed calls, two marked new, plus one new incoming call; only new missed calls
        // are expected to count, giving 2.
        add(calls, "type", CallLog.Calls.MISSED_TYPE, "new", 1);
        add(calls, "type", CallLog.Calls.MISSED_TYPE, "new", 1);
        add(calls, "type", CallLog.Calls.MISSED_TYPE, "new", 0);
        add(calls, "type", CallLog.Calls.INCOMING_TYPE, "new", 1);
        // One unread and one read message, so the expected unread count is 1.
        add(Telephony.Sms.Inbox.CONTENT_URI, "read", 0);
        add(Telephony.Sms.Inbox.CONTENT_URI, "read", 1);

        Launcher launcher = HomeScreenTest.startLauncher(context);
        // Waits until both icons exist and both have badges, since the counts are filled in after
        // the launcher starts.
        HomeScreenTest.waitFor(() -> {
            View p = HomeScreenTest.findIcon(launcher.mWorkspace, phone);
            View m = HomeScreenTest.findIcon(launcher.mWorkspace, sms);
            return p != null && badgeOf(p) != null && m != null && badgeOf(m) != null;
        });

        assertEquals("two new missed calls", 2, badgeOf(HomeScreenTest.findIcon(launcher.mWorkspace, phone)).getNotificationCount());
        assertEquals("one unread message", 1, badgeOf(HomeScreenTest.findIcon(launcher.mWorkspace, sms)).getNotificationCount());
    }
}
