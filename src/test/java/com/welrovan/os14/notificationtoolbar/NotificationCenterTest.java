/*
 * Builds a ShowBadgeListenerService, posts StatusBarNotifications to its shadow, then starts
 * OverlayService and lays out its NotificationCenterView at 1080 by 1920 so the list rows exist.
 * The tests check three things: a tapped row fires the notification's content intent;
 * notifications from the launcher's own package are left out while older ones are grouped by app;
 * and removing a row through NotificationAdapter cancels it at the listener. setUp connects the
 * listener before any centre is opened.
 */
package com.welrovan.os14.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The notification centre lists the posted notifications and opens one on a tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    /**
     * context and listener are rebuilt in setUp for every test, and post adds notifications to
     * this listener's shadow.
     */
    private Application context;
    private ShowBadgeListenerService listener;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Installs com.example.chat, the package every notification from post uses.
        HomeScreenTest.installApp(context, "com.example.chat", "Chat");
        listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        listener.onListenerConnected(); // as the system does once listener access is granted
        // Overlay drawing is allowed before openCenter builds OverlayService.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Each id gets its own PendingIntent request code, so content intents for different ids stay
     * distinct PendingIntents; the intent carries the id as an extra for checking after a tap.
     */
    private StatusBarNotification post(int id, String title, long postTime) {
        Intent open = new Intent(Intent.ACTION_VIEW).setPackage("com.example.chat").putExtra("id", id);
        Notification n = new Notification.Builder(context, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText("body " + id)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true).build();
        // Arguments are package, op package, id, no tag, uid 1000, initial pid 1000, the
        // notification, the current user, no override group key, and the given post time.
        StatusBarNotification sbn = new StatusBarNotification("com.example.chat", "com.example.chat", id, null,
                1000, 1000, n, Process.myUserHandle(), null, postTime);
        shadowOf(listener).addActiveNotification(sbn);
        return sbn;
    }

    private NotificationCenterView openCenter() {
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        // Called only for its effect; the result is ignored before notificationCenterView is read.
        service.isNotificationShowing();
        NotificationCenterView view = service.notificationCenterView;
        // Exact measure and layout give the list real bounds so RecyclerView creates its rows, and
        // idle runs updates posted while opening.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Skips text views that are not VISIBLE, checking only the view's own visibility, and returns
     * null when nothing matches.
     */
    static TextView findText(View view, String text) {
        return (TextView) HomeScreenTest.findView(view, v -> v instanceof TextView
                && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE);
    }

    @Test
    public void postedNotificationIsListedAndTapOpensIt() {
        post(7, "Hello there", System.currentTimeMillis());
        NotificationCenterView center = openCenter();
        assertEquals(View.VISIBLE, center.getVisibility());
        TextView title = findText(center, "Hello there");
        assertNotNull("the notification is listed", title);

        // Climbs from the title to the nearest ancestor with a click listener, stopping at the
        // root; the tap must start the intent whose id extra is 7.
        View row = title;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(7, started.getIntExtra("id", 0));
    }

    @Test
    public void olderNotificationsAreGroupedByAppAndOwnAppIsLeftOut() {
        // Both notifications are an hour old and one second apart, so Old one is the newer of the
        // two.
        long old = System.currentTimeMillis() - 60 * 60 * 1000L;
        post(1, "Old one", old);
        post(2, "Old two", old - 1000);
        Notification own = new Notification.Builder(context, "x").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Launcher itself").build();
        // Posted under the launcher's own package name, this one must not appear in the centre.
        shadowOf(listener).addActiveNotification(context.getPackageName(), 3, own);
        NotificationCenterView center = openCenter();
        assertNull(findText(center, "Launcher itself"));
        assertNotNull("newest of the group shown on the group row", findText(center, "Old one"));
    }

    @Test
    public void swipedRowIsCancelledAtTheListenerAndLeavesTheList() {
        post(5, "Swipe me", System.currentTimeMillis());
        post(6, "Keep me", System.currentTimeMillis() - 1000);
        NotificationCenterView center = openCenter();
        // Rows are direct children of the RecyclerView, so the loop climbs from the title until
        // its parent is the list.
        androidx.recyclerview.widget.RecyclerView list =
                com.weather.widget.WeatherTest.findFirst(center, androidx.recyclerview.widget.RecyclerView.class);
        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        View row = findText(center, "Swipe me");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // removeItem gets the row's holder directly rather than through a swipe gesture; the
        // centre is then measured and laid out again so the list reflects the removal.
        adapter.removeItem(list.getChildViewHolder(row));
        center.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        center.layout(0, 0, 1080, 1920);
        assertNull(findText(center, "Swipe me"));
        assertNotNull(findText(center, "Keep me"));
        // Exactly one notification, id 6, must remain active at the listener, which shows that id
        // 5 was cancelled there.
        assertEquals(1, listener.getActiveNotifications().length);
        assertEquals(6, listener.getActiveNotifications()[0].getId());
    }
}
