/*
 * Drives the feedback screen end to end under Robolectric against a local FeedbackServer. setUp
 * starts the server and stores its url under "feedback_server_url" in the default preferences so
 * the screen posts to it, and tearDown stops it. Each test opens MainActivity from the intent the
 * launcher's feedback entry starts, fills and submits the form, then polls with waitFor until the
 * list, a file or the "cache" preferences change, because results arrive after submit returns.
 * Replies come either through the server and GetFeedBackService or as a broadcast the test sends
 * itself. FakeGallery stands in for the provider behind the picture picker.
 */
package com.example.feedback_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrovan.os14.launcher.HomeScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import feedbackserver.FeedbackServer;

/** Feedback as the launcher's settings open it: a report reaches the server, its reply shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * The Robolectric application, used both to start the launcher and to reach the shared
     * preferences the screen reads and writes.
     */
    private Application context;
    /**
     * A new server per test; tests read its reports list and set failWith before opening the
     * screen.
     */
    private FeedbackServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new FeedbackServer();
        server.start(0);
        // The screen reads its endpoint from this key, so it must be written before the activity
        // opens; commit, unlike apply, finishes the write before the test goes on.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("feedback_server_url", server.url()).commit();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test's setUp starts from an empty one.
        server.stop();
    }

    /**
     * Delegates to the launcher test's polling helper so both test classes wait the same way.
     */
    static void waitFor(java.util.function.BooleanSupplier done) {
        HomeScreenTest.waitFor(done);
    }

    /** Opens feedback the way the settings' feedback entry does, from the intent it sends. */
    static MainActivity openFeedback(Context context) {
        // Returns just the resumed activity, for tests that never drive its lifecycle.
        return openFeedbackScreen(context).get();
    }

    /**
     * Goes through the real launcher path: starts the launcher, lets Utils.AppUtils.openFeedback
     * fire its intent, checks the action is "feedback.intent.openactivity" and builds MainActivity
     * from that exact intent. setup() runs create, start and resume; the controller is returned so
     * a test can later pause, stop and destroy the screen.
     */
    static org.robolectric.android.controller.ActivityController<MainActivity> openFeedbackScreen(Context context) {
        Activity launcher = HomeScreenTest.startLauncher(context);
        Utils.AppUtils.openFeedback(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("feedback.intent.openactivity", started.getAction());
        return Robolectric.buildActivity(MainActivity.class, started).setup();
    }

    /**
     * Fills the form as a user would: ticking radio_issue makes the report's feedback_type
     * "issue", and the click on submit_button starts the send.
     */
    static void submit(MainActivity activity, String text) {
        ((RadioButton) activity.findViewById(R.id.radio_issue)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edittext_content)).setText(text);
        activity.findViewById(R.id.submit_button).performClick();
    }

    /**
     * Asks the adapter for a fresh row (null convertView) and reads its chat_title, so the text is
     * what the adapter binds now, not whichever rows the ListView happens to hold.
     */
    static String shownText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.chat_title)).getText().toString();
    }

    @Test
    public void reportReachesTheServerAndItsReplyShows() throws Exception {
        MainActivity activity = openFeedback(context);
        ListView list = activity.findViewById(R.id.list_view);

        submit(activity, "The dock icons overlap");
        // The row appears only after the server has answered, so the test polls for one item
        // instead of asserting right after the click.
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals(1, server.reports.size());
        // The report itself is the failure message, so a mismatch prints the JSON the server
        // received.
        assertTrue(server.reports.get(0), server.reports.get(0).contains("\"content\":\"The dock icons overlap\""));
        assertTrue(server.reports.get(0).contains("\"feedback_type\":\"issue\""));
        assertEquals("The dock icons overlap", shownText(list, 0));

        // support answers this user through the server
        String uid = new org.json.JSONObject(server.reports.get(0)).getString("uid");
        // The uid read back from the report addresses the reply to the same user. The body is
        // form-encoded, so "+" stands for a space and the stored reply reads "Fixed in 2.1".
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.url()
                + "/web_feedback_wallpaper/feedback/post_reply.php").openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST.
        post.setDoOutput(true);
        post.getOutputStream().write(("uid=" + uid + "&content=Fixed+in+2.1").getBytes());
        // getResponseCode sends the request and waits for the answer, so the reply is stored on
        // the server before the service is bound.
        assertEquals(200, post.getResponseCode());

        // The screen binds the reply service; Robolectric leaves the binding to the test.
        Intent bind = new Intent(activity, GetFeedBackService.class);
        // Creating the service and calling onBind by hand is what starts its fetch of replies
        // here.
        Robolectric.buildService(GetFeedBackService.class, bind).create().get().onBind(bind);
        // Two rows: the submitted report and the reply fetched through the service.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // The reply is expected at position 0, above the report that was sent before it.
        assertEquals("Fixed in 2.1", shownText(list, 0));
        // A positive "time" in the "cache" preferences shows the screen recorded when it received
        // the reply.
        assertTrue(activity.getSharedPreferences("cache", Context.MODE_PRIVATE).getLong("time", 0) > 0);

        // The FAQ entry starts FeedbackFAQActivity; the shadow records the intent instead of
        // launching it.
        activity.findViewById(R.id.feedback_faq).performClick();
        assertEquals(FeedbackFAQActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorKeepsTheDraft() {
        // Set before the screen opens, so the report gets a 500 response.
        server.failWith = 500;
        MainActivity activity = openFeedback(context);
        submit(activity, "Widgets vanish");
        // Polls for the draft in content_cache, which the test expects the screen to keep when the
        // upload fails.
        waitFor(() -> "Widgets vanish".equals(activity.getSharedPreferences("cache", Context.MODE_PRIVATE).getString("content_cache", "")));

        assertEquals("Widgets vanish", activity.getSharedPreferences("cache", Context.MODE_PRIVATE).getString("content_cache", ""));
        // A report the server refused adds nothing to the list.
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void offlineReportIsNotSentAndTheDraftIsKept() {
        MainActivity activity = openFeedback(context);
        // Marks the device offline by telling each network callback the screen registered that the
        // active network was lost, without a real disconnect.
        android.net.ConnectivityManager connectivity = context.getSystemService(android.net.ConnectivityManager.class);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }
        // Submitting now is expected to stop before any request: a toast with
        // str_disconnected_network, and the text kept as a draft.
        submit(activity, "Icons blur");

        assertEquals(context.getString(R.string.str_disconnected_network), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Icons blur", activity.getSharedPreferences("cache", Context.MODE_PRIVATE).getString("content_cache", ""));
    }

    @Test
    public void replyWithAMissingKeyKeepsTheRepliesBeforeIt() {
        MainActivity activity = openFeedback(context);
        ListView list = activity.findViewById(R.id.list_view);
        // Delivers replies straight to the screen's receiver, bypassing server and service;
        // setPackage keeps the broadcast inside the app. The second entry lacks "source", and the
        // test expects the first reply shown, the second dropped, and the first one's time,
        // 1700000000000, stored as the last reply time.
        activity.sendBroadcast(new Intent(GetFeedBackService.ACTION_GET_FEEDBACK).setPackage(activity.getPackageName())
                .putExtra("data", "[{\"content\":\"Fixed in 2.1\",\"source\":\"1\",\"time\":\"1700000000000\"},"
                        + "{\"content\":\"No source\",\"time\":\"1700000001000\"}]"));
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Fixed in 2.1", shownText(list, 0));
        assertEquals(1700000000000L, activity.getSharedPreferences("cache", Context.MODE_PRIVATE).getLong("time", 0));
    }

    @Test
    public void chatHistoryIsKeptForTheNextVisit() {
        // Keeps the controller so the first screen can be destroyed before the second opens.
        org.robolectric.android.controller.ActivityController<MainActivity> screen = openFeedbackScreen(context);
        MainActivity first = screen.get();
        submit(first, "Folder names are cut");
        waitFor(() -> ((ListView) first.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
        // Pause, stop and destroy in that order, the way Android ends an activity, so the screen's
        // save on leaving runs.
        screen.pause().stop().destroy();
        // History is saved to CHATDATA.txt in the folder AppUtils.getFeedbackFilePath gives for
        // MainActivity.feedbackFolder; the write may finish after destroy returns, so the test
        // polls the file's length.
        java.io.File chat = new java.io.File(Utils.AppUtils.getFeedbackFilePath(context, MainActivity.feedbackFolder), "CHATDATA.txt");
        waitFor(() -> chat.length() > 2);

        // A second screen built from the same intent must read the saved file back and show the
        // earlier report.
        MainActivity second = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();
        ListView list = second.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Folder names are cut", shownText(list, 0));
    }

    /** The gallery, as far as the feedback screen asks it: one picture with its file path and bytes. */
    public static class FakeGallery extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor.addRow needs one value per column, so this answers a one-column
            // projection, the file path; a wider projection makes addRow throw
            // IllegalArgumentException.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/crash.png"});
            return cursor;
        }

        @Override
        public android.content.res.AssetFileDescriptor openAssetFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            try {
                // Each call writes a new 4x4 PNG to a temp file and hands it back read-only over
                // its full length, so the screen gets real image bytes to encode.
                java.io.File file = java.io.File.createTempFile("crash", ".png");
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                    android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                }
                return new android.content.res.AssetFileDescriptor(android.os.ParcelFileDescriptor.open(file,
                        android.os.ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
            } catch (java.io.IOException e) {
                // This method may only throw FileNotFoundException, so an IOException from writing
                // the file is rethrown as one with the same message.
                throw new java.io.FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/png";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void attachedPictureIsNamedAndSentOnce() {
        Robolectric.setupContentProvider(FakeGallery.class, "media");
        MainActivity activity = openFeedback(context);
        // The add-picture button starts an ACTION_PICK for result; the shadow records it rather
        // than opening a gallery.
        activity.findViewById(R.id.layout_add_pic).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Answers the pick with RESULT_OK and a content URI, as a gallery would; the screen then
        // asks FakeGallery for the file path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        // The shown name is the last part of the path the provider returned, "crash.png".
        assertEquals("crash.png", ((TextView) activity.findViewById(R.id.screenshot_name)).getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.screenshot_view).getVisibility());

        submit(activity, "See the picture");
        ListView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        // The first report carries the picture's name and its bytes in an "image" field.
        assertTrue(server.reports.get(0).contains("\"screenshot\":\"crash.png\""));
        assertTrue(server.reports.get(0).contains("\"image\":\""));

        // a second report, "No picture added" on screen, carries no picture
        submit(activity, "One more thing");
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The picture is cleared after a send, so the next report holds neither field.
        assertTrue(server.reports.get(1), !server.reports.get(1).contains("\"image\"") && !server.reports.get(1).contains("\"screenshot\""));
    }

    @Test
    public void aReplyStaysHighlightedUntilTheListIsTouched() {
        MainActivity activity = openFeedback(context);
        ListView list = activity.findViewById(R.id.list_view);
        activity.sendBroadcast(new Intent(GetFeedBackService.ACTION_GET_FEEDBACK).setPackage(activity.getPackageName())
                .putExtra("data", "[{\"content\":\"Try again\",\"source\":\"1\",\"time\":\"1700000000000\"}]"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The two colors the adapter gives a reply title before and after it is read.
        int unread = activity.getResources().getColor(R.color.str_text_ready_title);
        int read = activity.getResources().getColor(R.color.str_text_read_title);
        assertEquals(unread, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.chat_title)).getCurrentTextColor());

        // A single ACTION_DOWN at (1, 1) counts as touching the list, which is expected to mark
        // the reply read.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(read, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.chat_title)).getCurrentTextColor());
    }
}
