/*
 * Checks under Robolectric that a leftward swipe from the last home page shows the App Library. It
 * also checks that the library's search lists only apps whose labels start with the typed text,
 * and that hiding a result stores it in the hidden-apps setting and removes its home icon.
 * swipeToLibrary builds the gesture from raw touch events on the drag layer and is public static
 * so other tests can reuse it. collectApps gathers the visible app views that the search asserts
 * count.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welrovan.os14.launcher.allapps.AppListContainerView;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The App Library past the last page: a swipe opens it, its search finds apps by prefix, a long press hides one. */
@RunWith(RobolectricTestRunner.class)
public class AppLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a single-pointer event with the given down time and the current event time, sends it
     * through the view's normal dispatch, and recycles it because MotionEvent objects come from a
     * pool.
     */
    private static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A swipe past the last home page, which shows the App Library. */
    public static DragLayer swipeToLibrary(Launcher launcher) {
        // Index childCount - 1 is the last page; the second of looper time lets the snap settle so
        // the swipe starts from that page.
        launcher.mWorkspace.snapToPage(launcher.mWorkspace.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DragLayer dragLayer = launcher.getDragLayer();
        float w = dragLayer.getWidth();
        float y = dragLayer.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Every event shares one down time so the views treat them as a single gesture, starting
        // at 90% of the layer width.
        touch(dragLayer, down, MotionEvent.ACTION_DOWN, w * 0.9f, y);
        // With a width of 1000 the moves go x = 850, 800 and so on down to about 150, roughly
        // fifteen moves. Each move comes after 10 ms of looper time, so time passes between points
        // instead of the finger jumping.
        for (float x = w * 0.85f; x > w * 0.1f; x -= w * 0.05f) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            touch(dragLayer, down, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(dragLayer, down, MotionEvent.ACTION_UP, w * 0.1f, y);
        return dragLayer;
    }

    /**
     * Recursively adds each view that is tagged with an AppInfo and is shown, meaning it and its
     * ancestors are visible and attached. Children are always visited, including those of a
     * matching view.
     */
    private static void collectApps(View view, ArrayList<View> out) {
        if (view.getTag() instanceof AppInfo && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectApps(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void swipeOpensTheLibraryWhoseSearchFindsAndHidesApps() throws Exception {
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        HomeScreenTest.installApp(context, "com.example.mail", "Mail");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // Waits for the model to bind the icon before swiping, so the pages and the library data
        // exist.
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) != null);
        DragLayer dragLayer = swipeToLibrary(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View library = dragLayer.findViewById(R.id.app_library);
        assertTrue("the library is open", library.isShown());
        ArrayList<View> tiles = new ArrayList<>();
        // Collects the views showing this folder label; at least one must exist as soon as the
        // library opens, before any search.
        library.findViewsWithText(tiles, "Other Apps", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the model's folders are tiles from the start", tiles.size() > 0);

        // Tapping the search bar background brings up the search result container whose input the
        // next lines fill.
        dragLayer.findViewById(R.id.search_bar_bg).performClick();
        AppListContainerView search = dragLayer.findViewById(R.id.app_search_result);
        ((EditText) search.findViewById(R.id.search_box_input)).setText("no");
        // The second of looper time lets any filtering posted by the text change finish before
        // views are collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> results = new ArrayList<>();
        collectApps(search, results);
        assertEquals("only Notes starts with no", 1, results.size());
        assertEquals(notes, ((AppInfo) results.get(0).getTag()).componentName);

        // The long press opens the app's menu, and the shared helper then picks the hide entry
        // from it.
        results.get(0).performLongClick();
        EditModeTest.clickMenuItem(launcher, R.string.hide_app);
        shadowOf(Looper.getMainLooper()).idle();
        // The hidden apps are stored as a JSON string, so the check is a substring match on the
        // flattened component name.
        assertTrue(SettingData.getHideAppsJson(context).contains(notes.flattenToString()));
        assertNull("the hidden app leaves the home screen", HomeScreenTest.findIcon(launcher.mWorkspace, notes));
    }
}
