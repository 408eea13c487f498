/*
 * Robolectric tests of the launcher's edit (overview) mode, each starting the Launcher through
 * HomeScreenTest's helpers after installing fake apps so the loader finds them. A long press on
 * the workspace enters the mode. The tests then tap its buttons, icons and popup menus and check
 * three things: the intents recorded on the activity's shadow, the favourites rows in the
 * launcher's content provider, and the drawn folder style. Because clicks post their work, the
 * main looper is idled, or advanced in time, before anything is checked. HomeRulesTest reuses
 * clickMenuItem and findFolderIcon.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import com.android.wallpaperpicker.WallpaperPickerActivity;

import java.time.Duration;

/** Edit (overview) mode: a long press enters it, its buttons start their screens, selected icons make a folder. */
@RunWith(RobolectricTestRunner.class)
public class EditModeTest {

    /**
     * Apps are installed into this application before the launcher starts, so its model loads
     * them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Taps the item of the latest popup menu whose label is the given string. */
    static void clickMenuItem(Context context, int labelRes) {
        // The popup comes from the application's shadow, not from the context argument, which only
        // resolves the label. It must be read right after the tap that opened the menu, because
        // only the latest popup is kept.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a menu popped up", popup);
        // Each child of the content view is one menu row, and its label is the descendant tagged
        // "label".
        ViewGroup track = (ViewGroup) popup.getContentView();
        String label = context.getString(labelRes);
        for (int i = 0; i < track.getChildCount(); i++) {
            TextView text = track.getChildAt(i).findViewWithTag("label");
            // contentEquals compares by characters, so a styled CharSequence label still matches
            // the plain string.
            if (label.contentEquals(text.getText())) {
                // The whole row is clicked so that the row's own listener fires. The first
                // matching row wins.
                track.getChildAt(i).performClick();
                return;
            }
        }
        // Failing here names the missing label in the report instead of letting a later assertion
        // fail vaguely.
        throw new AssertionError("no menu item " + label);
    }

    private static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due in that time,
        // delayed ones included. The tests use 2000 ms after taps whose work is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void longPressEntersEditModeAndItsButtonsStartTheirScreens() throws Exception {
        // One app is enough to give the workspace a page, which the wait below requires.
        HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> launcher.mWorkspace.getChildCount() > 0);

        launcher.mWorkspace.performLongClick();
        assertTrue(launcher.mWorkspace.isInOverviewMode());
        assertEquals(View.VISIBLE, launcher.mOverviewCreateFolderTip.getVisibility());

        // Passes KK_WIDGETS.length, one past the built-in list's last index, as the choice; the
        // next started activity must then be the system widget pick carrying an allocated id.
        WidgetAddTest.pickWidget(launcher, Launcher.KK_WIDGETS.length);
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        assertTrue(pick.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID));

        // Edit mode is entered again before the wallpaper button is tapped.
        launcher.mWorkspace.performLongClick();
        launcher.findViewById(R.id.wallpaper_button).performClick();
        idleFor(2000);
        assertEquals("without storage access the picker asks for it", 6,
                shadowOf(launcher).getLastRequestedPermission().requestCode);
        // Robolectric delivers no permission result by itself, so the test grants storage on the
        // shadow application. It then calls onRequestPermissionsResult with the same code 6 the
        // launcher requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        launcher.onRequestPermissionsResult(6, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        idleFor(2000);
        // The wallpaper picker is started for a result, so it is read from the for-result queue,
        // together with its request code.
        ShadowActivity.IntentForResult wallpaper = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SET_WALLPAPER, wallpaper.intent.getAction());
        assertEquals(WallpaperPickerActivity.class.getName(), wallpaper.intent.getComponent().getClassName());
        assertEquals(10, wallpaper.requestCode);

        launcher.findViewById(R.id.settings_button).performClick();
        idleFor(2000);
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the settings button opens the settings", settings);
        assertEquals(LauncherSetting.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void twoSelectedIconsMakeAFolderThatOpensAndDrawsTheChosenStyle() throws Exception {
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        ComponentName mail = HomeScreenTest.installApp(context, "com.example.mail", "Mail");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        View home = launcher.findViewById(R.id.drag_layer);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) != null
                && HomeScreenTest.findIcon(launcher.mWorkspace, mail) != null);

        launcher.mWorkspace.performLongClick();
        // For notes and then mail: tapping an icon in edit mode opens its popup, whose select item
        // marks it.
        for (ComponentName app : new ComponentName[] {notes, mail}) {
            HomeScreenTest.findIcon(launcher.mWorkspace, app).performClick();
            clickMenuItem(launcher, R.string.menu_item_select);
        }
        launcher.mOverviewCreateFolderTip.performClick();
        // Idling runs the posted folder creation, so the search below finds the new folder icon.
        shadowOf(Looper.getMainLooper()).idle();

        FolderIcon folderIcon = findFolderIcon(launcher.mWorkspace);
        assertNotNull("a folder icon took the two icons' place", folderIcon);
        FolderInfo folder = folderIcon.getFolderInfo();
        assertEquals(2, folder.contents.size());
        // The provider must agree with the in-memory folder: rows whose container equals the
        // folder's id are its saved items.
        try (Cursor c = context.getContentResolver().query(
                Uri.parse("content://com.welrovan.os14.launcher.settings/favorites"),
                null, "container=?", new String[] {String.valueOf(folder.id)}, null)) {
            assertEquals("both apps are saved inside the folder", 2, c.getCount());
        }

        launcher.onBackPressed();
        // The folder is tapped only after overview mode has ended.
        HomeScreenTest.waitFor(() -> !launcher.mWorkspace.isInOverviewMode());
        folderIcon.performClick();
        assertNotNull("the folder opens", launcher.getOpenFolder());
        assertTrue(launcher.getOpenFolder().isShown());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_key_folder_preview_style", "fan").commit();
        // Drawing onto a 200x200 bitmap runs the icon's draw path; the style provider, a private
        // field, is then read by reflection.
        folderIcon.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        FolderPreviewStyleProvider style = ReflectionHelpers.getField(folderIcon, "mPreviewStyleProvider");
        assertEquals("the folder draws the fan style", 1, style.getStyle());
    }

    @Test
    public void addTrayPutsATappedAppOnTheCurrentPage() throws Exception {
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) != null);
        launcher.mWorkspace.performLongClick();

        launcher.findViewById(R.id.add_button).performClick();
        idleFor(2000);
        // The add button shows the tray after a delay, hence the idleFor(2000) above.
        View tray = launcher.findViewById(R.id.edit_mode_paged_view);
        assertTrue("the add tray shows", tray.isShown());
        View trayIcon = findTrayIcon(tray, notes);
        assertNotNull("the installed app is in the tray", trayIcon);
        trayIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // For notes, flattenToShortString gives "com.example.notes/.MainActivity". Matching it
        // with LIKE anywhere in the intent column counts both the first icon and the one the tray
        // tap added.
        try (Cursor c = context.getContentResolver().query(
                Uri.parse("content://com.welrovan.os14.launcher.settings/favorites"),
                null, "intent LIKE ?", new String[] {"%" + notes.flattenToShortString() + "%"}, null)) {
            assertEquals("a second Notes icon is saved on the page", 2, c.getCount());
        }
    }

    /**
     * Depth first, the view is tested before its children and the first match is returned, or
     * null. A null tag fails the instanceof check, so untagged views are skipped.
     */
    static View findTrayIcon(View view, ComponentName component) {
        if (view instanceof PagedViewIcon && view.getTag() instanceof AppInfo
                && component.equals(((AppInfo) view.getTag()).componentName)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTrayIcon(((ViewGroup) view).getChildAt(i), component);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static FolderIcon findFolderIcon(View view) {
        // Returns null when no folder exists, which HomeRulesTest relies on.
        return (FolderIcon) HomeScreenTest.findView(view, v -> v instanceof FolderIcon);
    }
}
