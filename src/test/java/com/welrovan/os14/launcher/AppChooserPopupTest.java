/*
 * Checks under Robolectric that tapping a dock shortcut that several installed apps can handle
 * opens an app chooser in the drag layer. It also checks that picking an app with the default
 * switch on both launches that app and rewrites the stored shortcut. The test writes the shortcut
 * row straight into the launcher's favorites provider, starts the launcher and waits for the bound
 * view before clicking it. installBrowser supplies the competing handlers, findById and
 * findChooser search the view tree, and savedComponent reads the row back to check what was saved.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.welrovan.os14.launcher.dialog.ChooseAppsLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A dock shortcut several apps can open pops up a chooser; with "set default" the chosen app replaces it. */
@RunWith(RobolectricTestRunner.class)
public class AppChooserPopupTest {

    /**
     * Content URI of the launcher's favorites table. The test inserts the shortcut row through it
     * and later reads the row back, so its authority must match the one the provider is set up
     * under.
     */
    private static final Uri FAVORITES = Uri.parse("content://com.welrovan.os14.launcher.settings/favorites");
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Installs an app through the shared helper and adds a VIEW filter for https data to its
     * activity. The package manager then reports that activity as a handler for the web shortcut's
     * intent; two such installs give the chooser two entries.
     */
    private ComponentName installBrowser(String pkg, String label) {
        ComponentName browser = HomeScreenTest.installApp(context, pkg, label);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, view);
        return browser;
    }

    @Test
    public void choosingAnAppWithSetDefaultReplacesTheShortcutAndLaunchesIt() throws Exception {
        installBrowser("com.example.browser.a", "Browser A");
        installBrowser("com.example.browser.b", "Browser B");
        // The provider is registered before the insert below, because that insert goes through the
        // content resolver to it.
        Robolectric.setupContentProvider(LauncherProvider.class, "com.welrovan.os14.launcher.settings");
        ContentValues row = new ContentValues();
        row.put("title", "Web");
        // The intent is stored as a URI string with no component, so the shortcut alone names no
        // app; savedComponent later parses this column back with the same flags.
        row.put("intent", new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")).toUri(0));
        row.put("container", -101);
        row.put("screen", 3);
        row.put("cellX", 3);
        row.put("cellY", 0);
        row.put("itemType", 1);
        // The insert returns a URI that ends in the new row id; that id is what findById matches
        // against each ShortcutInfo tag.
        long id = Long.parseLong(context.getContentResolver().insert(FAVORITES, row).getLastPathSegment());

        Launcher launcher = HomeScreenTest.startLauncher(context);
        // Binding happens after start and off the calling path, so the view is polled for rather
        // than looked up once.
        HomeScreenTest.waitFor(() -> findById(launcher.mHotseat, id) != null);
        View web = findById(launcher.mHotseat, id);
        web.performClick();

        ChooseAppsLayout chooser = findChooser(launcher.getDragLayer());
        assertNotNull("the chooser pops up", chooser);
        // Turns the switch on so that the pick is also saved as the shortcut's target.
        chooser.findViewById(R.id.switch_container).performClick();
        ListView list = chooser.findViewById(R.id.list);
        // There is one entry for each browser installed by installBrowser.
        assertEquals(2, list.getAdapter().getCount());
        // The entry is read before the click so its component can be compared with both the
        // started activity and the saved row.
        AppInfo picked = (AppInfo) list.getAdapter().getItem(1);
        // Position 1 with id 1 selects the second entry, the same one read above.
        list.performItemClick(null, 1, 1);
        // Runs the main-looper work the click posted, so the chooser is gone and the activity is
        // started before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, findChooser(launcher.getDragLayer()));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(picked.componentName.getPackageName(), started.getComponent().getPackageName());
        // The model writes the row on its worker thread.
        HomeScreenTest.waitFor(() -> picked.componentName.equals(savedComponent(id)));
        assertEquals(picked.componentName, savedComponent(id));
    }

    /**
     * Queries the intent column of the row with that _id, requires the row to exist, and parses
     * the stored URI back into an Intent to return its component. A malformed URI fails the test
     * as an AssertionError instead of a checked exception.
     */
    private ComponentName savedComponent(long id) {
        try (Cursor c = context.getContentResolver().query(FAVORITES, new String[] {"intent"},
                "_id=?", new String[] {String.valueOf(id)}, null)) {
            assertTrue(c.moveToFirst());
            return Intent.parseUri(c.getString(0), 0).getComponent();
        } catch (java.net.URISyntaxException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search from view for the first view whose tag is a ShortcutInfo with the given
     * id. It returns null when nothing matches, which keeps the waitFor condition false while
     * binding is still pending.
     */
    private static View findById(View view, long id) {
        if (view.getTag() instanceof ShortcutInfo && ((ShortcutInfo) view.getTag()).id == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at the direct children of the drag layer, so the chooser is found only when it is
     * added at the top level. Null means no chooser is showing, which the test asserts after the
     * pick.
     */
    private static ChooseAppsLayout findChooser(android.view.ViewGroup dragLayer) {
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof ChooseAppsLayout) {
                return (ChooseAppsLayout) dragLayer.getChildAt(i);
            }
        }
        return null;
    }
}
