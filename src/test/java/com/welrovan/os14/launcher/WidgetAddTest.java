/*
 * Drives the launcher's edit mode through Robolectric to add entries from the widget list, then
 * checks that each one ends up on the workspace. Each test starts the launcher and calls
 * pickWidget with a fixed list position. It then plays whatever the launcher starts: the
 * free-style style and settings screens, the photo setup screen, a system widget pick with a bound
 * provider, or a shortcut creator. Results go back through receiveResult, and the main looper is
 * idled so the launcher's callbacks run before the workspace or the favorites provider is read.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** A widget picked from edit mode's widget list (built-in and set up, or the system's), or a shortcut from the action picker, lands on the page. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAddTest {

    /**
     * Matches on each view's tag rather than on the view itself, using HomeScreenTest.findView; a
     * null result means nothing matched, which hasWidget relies on.
     */
    private static View findTagged(View view, java.util.function.Predicate<Object> match) {
        return HomeScreenTest.findView(view, v -> match.test(v.getTag()));
    }

    /**
     * The appWidgetId alone identifies the widget here, not its provider or position.
     */
    private static boolean hasWidget(View view, int appWidgetId) {
        return findTagged(view, tag -> tag instanceof LauncherAppWidgetInfo
                && ((LauncherAppWidgetInfo) tag).appWidgetId == appWidgetId) != null;
    }

    /** Edit mode's Widgets button, then the entry at position of the widget list. */
    public static void pickWidget(Launcher launcher, int position) {
        // Holds off the long press until the workspace has at least one child, so edit mode is
        // entered on loaded pages.
        HomeScreenTest.waitFor(() -> launcher.mWorkspace.getChildCount() > 0);
        // The long press enters edit mode, which is where the Widgets button clicked next lives.
        launcher.mWorkspace.performLongClick();
        launcher.findViewById(R.id.widget_button).performClick();
        // Two seconds of looper time let the widget list dialog open, so getLatestDialog returns
        // it and the item click hits the entry at position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getListView().performItemClick(null, position, position);
        // Runs the work posted by the item click, such as starting a setup activity or adding the
        // widget, before the caller looks at started intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The entry at position 1 starts FreeStyleSelectStyleActivity. Its style_0 starts the settings
     * screen for a result, and handing RESULT_OK back to the style screen completes the add.
     */
    @Test
    public void freeStyleWidgetSetUpFromTheListLandsOnThePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        pickWidget(launcher, 1);
        // The launcher starts the style screen with a plain start, not for a result; its intent
        // carries the appWidgetId that the new item is later looked up under.
        Intent select = shadowOf(launcher).getNextStartedActivity();
        com.welrovan.os14.widget.freestyle.FreeStyleSelectStyleActivity style = org.robolectric.Robolectric
                .buildActivity(com.welrovan.os14.widget.freestyle.FreeStyleSelectStyleActivity.class, select).setup().get();
        style.findViewById(R.id.style_0).performClick();
        // The settings screen is started by the style activity, so its intent is read from the
        // style activity's shadow, not the launcher's.
        ShadowActivity.IntentForResult setup = shadowOf(style).getNextStartedActivityForResult();
        Activity settings = org.robolectric.Robolectric.buildActivity(
                com.welrovan.os14.widget.freestyle.FreeStyleSettingActivity.class, setup.intent).setup().get();
        settings.findViewById(R.id.done).performClick();
        // Robolectric does not route the settings result back on its own, so RESULT_OK with no
        // data Intent is delivered to the style screen by hand.
        shadowOf(style).receiveResult(setup.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The id is -1 if the extra is missing; sBgItemsIdMap is keyed by long, so the int is
        // widened before the lookup.
        int id = select.getIntExtra("appWidgetId", -1);
        View widget = launcher.mWorkspace.getViewForTag(LauncherModel.sBgItemsIdMap.get((long) id));
        assertTrue("the set-up widget is on the page", widget instanceof com.welrovan.os14.widget.freestyle.FreeStyleWidgetView);
        // The stored info is checked against the constant 8091, not against the id read from the
        // select intent.
        assertEquals(8091, ((LauncherAppWidgetInfo) widget.getTag()).appWidgetId);
    }

    /**
     * The entry at position 3 starts SelectRahmenActivity, which finishes by itself once set up
     * and idled; the widget is then found under the appWidgetId from its intent.
     */
    @Test
    public void photoWidgetFromTheListLandsOnThePageWithoutAskingForAPhoto() throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher(RuntimeEnvironment.getApplication());
        pickWidget(launcher, 3);
        Intent setup = shadowOf(launcher).getNextStartedActivity();
        Activity rahmen = org.robolectric.Robolectric.buildActivity(
                com.welrovan.os14.widget.rahmen.SelectRahmenActivity.class, setup).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the setup asks for nothing and closes", rahmen.isFinishing());
        View widget = launcher.mWorkspace.getViewForTag(
                LauncherModel.sBgItemsIdMap.get((long) setup.getIntExtra("appWidgetId", -1)));
        assertTrue("the photo widget is on the page", widget instanceof com.welrovan.os14.widget.RandomPhotoWidget);
    }

    /**
     * The entry at position 10 is added with no setup activity; the widget is found by appWidgetId
     * 8081, and a click on it must start SearchActivity from the launcher.
     */
    @Test
    public void searchWidgetFromTheListLandsOnThePageAndOpensSearch() throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher(RuntimeEnvironment.getApplication());
        pickWidget(launcher, 10);
        View widget = findTagged(launcher.mWorkspace, tag -> tag instanceof LauncherAppWidgetInfo
                && ((LauncherAppWidgetInfo) tag).appWidgetId == 8081);
        assertTrue("the search widget is on the page", widget != null);
        widget.performClick();
        assertEquals(com.example.search.SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The index just past Launcher.KK_WIDGETS starts an activity for a result whose intent carries
     * an appWidgetId in EXTRA_APPWIDGET_ID.
     */
    @Test
    public void pickedWidgetIsPlacedAndSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        pickWidget(launcher, Launcher.KK_WIDGETS.length);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        int appWidgetId = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        // Only the provider, a 100 by 100 minimum size and an initial layout are filled in.
        // addBoundWidget then makes the shadow AppWidgetManager return this info for the
        // launcher's id.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        info.minWidth = 100;
        info.minHeight = 100;
        info.initialLayout = android.R.layout.simple_list_item_1;
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(appWidgetId, info);
        // Returning RESULT_OK with the same id in EXTRA_APPWIDGET_ID completes the pick the
        // launcher asked for.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the widget is on the page", hasWidget(launcher.mWorkspace, appWidgetId));
        // Reads the saved row back through the launcher's settings provider, filtered by
        // appWidgetId: the provider column must equal the flattened ComponentName and container
        // must be -100.
        try (Cursor c = context.getContentResolver().query(
                Uri.parse("content://com.welrovan.os14.launcher.settings/favorites"),
                new String[] {"appWidgetProvider", "container"}, "appWidgetId=?",
                new String[] {String.valueOf(appWidgetId)}, null)) {
            // moveToFirst returns false, failing the test, when no row was saved for the id.
            assertTrue(c.moveToFirst());
            assertEquals(info.provider.flattenToString(), c.getString(0));
            assertEquals(-100, c.getInt(1));
        }
    }

    /**
     * The entry at position 9 starts a picker for a result. Answering it with an
     * ACTION_CREATE_SHORTCUT intent makes the launcher start that creator for a result, and the
     * creator's EXTRA_SHORTCUT_INTENT and EXTRA_SHORTCUT_NAME become a ShortcutInfo on the page.
     */
    @Test
    public void linkShortcutFromTheActionPickerIsPlacedAndDrawn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        pickWidget(launcher, 9);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        Intent creator = new Intent(Intent.ACTION_CREATE_SHORTCUT)
                .setComponent(new ComponentName("com.example.browser", "com.example.browser.Bookmark"));
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, creator);
        ShadowActivity.IntentForResult create = shadowOf(launcher).getNextStartedActivityForResult();
        // The launcher must pass the picked component on unchanged to the second request.
        assertEquals(creator.getComponent(), create.intent.getComponent());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"));
        shadowOf(launcher).receiveResult(create.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, link).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example"));
        shadowOf(Looper.getMainLooper()).idle();

        // The shortcut is found by the data URI of its stored intent; icon is null, and the draw
        // throws, if no such ShortcutInfo is on the page.
        View icon = findTagged(launcher.mWorkspace, tag -> tag instanceof ShortcutInfo
                && link.getData().equals(((ShortcutInfo) tag).intent.getData()));
        // Drawing into a 200 by 200 bitmap has no assertion; the test only requires that rendering
        // the placed icon does not throw.
        icon.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 200,
                android.graphics.Bitmap.Config.ARGB_8888)));
    }
}
