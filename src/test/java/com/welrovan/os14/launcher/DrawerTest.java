/*
 * Checks the launcher's app drawer under Robolectric: opening and closing it, search, and the menu
 * entries for hidden apps, settings, style, background and sort order. It also checks the
 * most-used sort, jumping to a page through the letter ruler, and that the premium checks stay
 * false for an unpaid user. openDrawer installs one app and waits until the drawer is visible.
 * tapMenuItem opens the spinner's popup and clicks the entry with the matching DropDownItem id,
 * and pickInDialog picks a row in the dialog that entry opened. Results are read from SettingData,
 * from started intents, and from private fields through reflection.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.widget.RulerView;
import com.welrovan.os14.launcher.widget.SimpleDropDownAdapter;

import java.time.Duration;


import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The app drawer opens from the home screen and lists the installed apps; premium stays locked. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerOpensWithTheInstalledAppsAndBackCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // The all-apps list fills off the main thread, so the test waits for it before opening the
        // drawer.
        HomeScreenTest.waitFor(() -> !launcher.getModel().mBgAllAppsList.data.isEmpty());

        launcher.showAllApps(false);
        HomeScreenTest.waitFor(launcher::isAllAppsVisible);
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(Launcher.State.APPS_CUSTOMIZE, launcher.mState);
        assertEquals(notes, launcher.getModel().mBgAllAppsList.data.get(0).componentName);

        // Back is expected both to hide the drawer and to return the state to WORKSPACE.
        launcher.onBackPressed();
        HomeScreenTest.waitFor(() -> !launcher.isAllAppsVisible());
        assertEquals(Launcher.State.WORKSPACE, launcher.mState);
    }

    /**
     * Shared setup for the menu tests: the single installed app makes the model non-empty before
     * showAllApps runs.
     */
    private static Launcher openDrawer(Context context) throws Exception {
        HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> !launcher.getModel().mBgAllAppsList.data.isEmpty());
        launcher.showAllApps(false);
        HomeScreenTest.waitFor(launcher::isAllAppsVisible);
        return launcher;
    }

    /** Opens the drawer menu and taps the item with the given id. */
    private static void tapMenuItem(Launcher launcher, int id) {
        ((View) launcher.mAppsCustomizeTabHost.findViewById(R.id.spinner_view).getParent()).performClick();
        // The second of looper time lets the popup show before it is fetched from the shadow
        // application.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The popup's content view is a ListView whose adapter items are DropDownItems.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched by id, not position, so the position passed to performItemClick
            // is whatever index holds that id.
            if (((SimpleDropDownAdapter.DropDownItem) list.getAdapter().getItem(i)).id == id) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when the popup has no entry with that id.
        throw new AssertionError("no menu item " + id);
    }

    @Test
    public void drawerSearchOpensTheSearchPage() throws Exception {
        Launcher launcher = openDrawer(RuntimeEnvironment.getApplication());
        // The search view is expected to start SearchActivity with extra_drawer_open set to true.
        launcher.mAppsCustomizeTabHost.findViewById(R.id.search_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("extra_drawer_open", false));
    }

    @Test
    public void drawerMenuOpensHiddenAppsAndDrawerSettings() throws Exception {
        Launcher launcher = openDrawer(RuntimeEnvironment.getApplication());
        // Menu id 303 is expected to start HideAppsShowActivity and id 304 ABCDrawerPrefActivity.
        tapMenuItem(launcher, 303);
        assertEquals(HideAppsShowActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        tapMenuItem(launcher, 304);
        assertEquals(ABCDrawerPrefActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the entry at the given row of the dialog the menu item opened. */
    private static void pickInDialog(int row) {
        // The latest dialog must be an androidx AlertDialog or the cast fails; rows count from 0
        // in list order.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerStyleFromTheMenuTurnsTheDrawerToThatStyle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Launcher launcher = openDrawer(context);
        // Compares the exact class, so the first page must be a plain AppsCustomizeCellLayout
        // before the style changes.
        assertTrue(launcher.mAppsCustomizeContent.getPageAt(0).getClass() == AppsCustomizeCellLayout.class);

        tapMenuItem(launcher, 305);
        pickInDialog(1); // "N Style"

        // The saved orientation must equal the N style string, and the first page must already be
        // the N vertical layout without reopening the drawer.
        assertEquals(context.getString(R.string.drawer_style_n), SettingData.getDrawerOrientation(context));
        assertTrue(launcher.mAppsCustomizeContent.getPageAt(0) instanceof AppsCustomizeCellLayoutNVertical);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawerBackgroundStyleOrCustomColourFromTheMenuIsShownAfterRecreate() throws Exception {
        // Native graphics mode lets the final draw produce real pixels that getPixel can read.
        Context context = RuntimeEnvironment.getApplication();
        Launcher launcher = openDrawer(context);
        tapMenuItem(launcher, 306);
        pickInDialog(1); // "Dark"
        // The 300 ms of looper time lets the recreate triggered by the choice run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Dark", SettingData.getDrawerBgColorStyle(context));
        assertTrue("the launcher is recreated", launcher.isDestroyed());
        // The shadow's controller field holds the ActivityController, and after each recreate its
        // get returns the new instance; the test reuses it for both recreates.
        org.robolectric.android.controller.ActivityController<?> controller =
                ReflectionHelpers.getField(shadowOf(launcher), "controller");
        Launcher recreated = (Launcher) controller.get();
        View bg = recreated.findViewById(R.id.apps_customize_bg);
        // The background view of the recreated launcher must carry the colour expected for the
        // Dark style.
        assertEquals(0x19000000, ((ColorDrawable) bg.getBackground()).getColor());

        recreated.showAllApps(false);
        HomeScreenTest.waitFor(recreated::isAllAppsVisible);
        tapMenuItem(recreated, 306);
        // Unlike the style list, the colour picker is a platform AlertDialog, hence the other
        // dialog class in the cast.
        pickInDialog(5); // "Custom": the colour picker opens
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText in the picker's window is taken as the hex input.
        EditText hex = (EditText) HomeScreenTest.findView(picker.getWindow().getDecorView(), v -> v instanceof EditText);
        hex.setText("#FF336699");
        // Confirming is expected to save the Custom style and the colour, then recreate the
        // launcher again.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals("Custom", SettingData.getDrawerBgColorStyle(context));
        assertEquals(0xFF336699, SettingData.getDrawerCustomBgColor(context));
        assertTrue("the launcher is recreated again", recreated.isDestroyed());
        Launcher shown = (Launcher) controller.get();
        bg = shown.findViewById(R.id.apps_customize_bg);
        assertEquals(0xFF336699, ((ColorDrawable) bg.getBackground()).getColor());

        shown.showAllApps(false);
        HomeScreenTest.waitFor(shown::isAllAppsVisible);
        View screen = shown.findViewById(R.id.drag_layer);
        // Renders the whole drag layer into a bitmap of its size; the pixel sampled is the
        // horizontal middle at three quarters of the height, so a 480 by 800 layer is read at
        // (240, 600).
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        assertEquals("the colour is seen behind the open drawer", 0xFF336699,
                drawn.getPixel(screen.getWidth() / 2, screen.getHeight() * 3 / 4));
    }

    @Test
    public void sortOrderFromTheMenuResortsTheDrawer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName alpha = HomeScreenTest.installApp(context, "com.example.alpha", "Alpha");
        ComponentName zeta = HomeScreenTest.installApp(context, "com.example.zeta", "Zeta");
        // Install times 1000 and 2000 make zeta the newer app, while the default order puts alpha
        // first.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.alpha").firstInstallTime = 1000;
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.zeta").firstInstallTime = 2000;
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> launcher.getModel().mBgAllAppsList.data.size() == 2);
        launcher.showAllApps(false);
        HomeScreenTest.waitFor(launcher::isAllAppsVisible);
        // mFilteredApps is the drawer's private list of shown apps, read by reflection.
        java.util.ArrayList<AppInfo> shown = ReflectionHelpers.getField(launcher.mAppsCustomizeContent, "mFilteredApps");
        assertEquals(alpha, shown.get(0).componentName);

        tapMenuItem(launcher, 308);
        pickInDialog(1); // "Newest"

        // Choosing the Newest row stores sort value 1, and the list is reordered at once.
        assertEquals(1, SettingData.getAppsSort(context));
        shown = ReflectionHelpers.getField(launcher.mAppsCustomizeContent, "mFilteredApps");
        assertEquals(zeta, shown.get(0).componentName);
        assertEquals(alpha, shown.get(1).componentName);
    }

    @Test
    public void mostUsedSortPutsTheMostLaunchedAppsFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName alpha = HomeScreenTest.installApp(context, "com.example.alpha", "Alpha");
        ComponentName beta = HomeScreenTest.installApp(context, "com.example.beta", "Beta");
        ComponentName gamma = HomeScreenTest.installApp(context, "com.example.gamma", "Gamma");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, gamma) != null);
        // Gamma is launched twice, beta once and alpha never, so the counts 2, 1 and 0 give the
        // order gamma, beta, alpha.
        for (ComponentName app : new ComponentName[] {gamma, beta, gamma}) {
            HomeScreenTest.findIcon(launcher.mWorkspace, app).performClick();
        }
        // The preference is written directly before the drawer opens, so the drawer reads the sort
        // value "2" when it lays out.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_apps_sort_new_second", "2").commit();

        launcher.showAllApps(false);
        HomeScreenTest.waitFor(launcher::isAllAppsVisible);
        java.util.ArrayList<AppInfo> shown = ReflectionHelpers.getField(launcher.mAppsCustomizeContent, "mFilteredApps");
        assertEquals(gamma, shown.get(0).componentName);
        assertEquals(beta, shown.get(1).componentName);
        assertEquals(alpha, shown.get(2).componentName);
    }

    @Test
    public void rulerLetterTurnsTheDrawerToThatLettersPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A 2 by 2 grid holds four apps per page, so the six alphabetical apps fill pages 0 and 1,
        // with Fig as the sixth app on page 1.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("pref_drawer_grid_cloumn_size", 2).putInt("pref_drawer_grid_row_size", 2).commit();
        for (String name : new String[] {"Apple", "Banana", "Cherry", "Date", "Elder", "Fig"}) {
            // Robolectric labels an app by its package name, so the package names start with the letter.
            HomeScreenTest.installApp(context, name.toLowerCase() + ".example", name);
        }
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> launcher.getModel().mBgAllAppsList.data.size() == 6);
        launcher.showAllApps(false);
        HomeScreenTest.waitFor(launcher::isAllAppsVisible);
        // The drawer opens on page 0.
        assertEquals(0, launcher.mAppsCustomizeContent.getNextPage());

        RulerView ruler = launcher.mAppsCustomizeTabHost.mRulerView;
        // mValues holds the ruler's letters top to bottom, and each letter takes mFontSize plus
        // mGap vertically; mFontSize is read as a Number and converted to float for the sum.
        String letters = ReflectionHelpers.getField(ruler, "mValues");
        float step = ((Number) ReflectionHelpers.getField(ruler, "mFontSize")).floatValue()
                + (float) ReflectionHelpers.getField(ruler, "mGap");
        // Aims at the centre of F's slot: if F sits at index 5 with a step of 20 and no padding, y
        // = (5 + 0.5) * 20 = 110.
        float y = ruler.getPaddingTop() + (letters.indexOf('F') + 0.5f) * step;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ruler.getWidth() / 2f, y, 0);
        // Only a down event is sent, and the assert checks that it alone turns the drawer to F's
        // page.
        ruler.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Fig, the sixth app, is on the second page", 1, launcher.mAppsCustomizeContent.getNextPage());
    }

    @Test
    public void premiumFeaturesStayLockedForAnUnpaidUser() {
        Context context = RuntimeEnvironment.getApplication();
        // No purchase is recorded in this fresh environment, so both checks are expected to return
        // false.
        assertFalse(AppUtil.isFeatureUnlock(context));
        assertFalse(AppUtil.isPrimeAdRemove(context));
    }
}
