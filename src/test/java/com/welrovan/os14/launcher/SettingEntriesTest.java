/*
 * Opens the launcher settings activity, drills into its sub-screens and taps entries, checking
 * which activity each starts, which extras it carries and what state it leaves behind. Most checks
 * go through tapAndTakeStarted, which clears the record of started intents before the tap so the
 * next one read belongs to that tap. Some tests go on to build the started screen and assert it
 * does not finish at once. Others follow a permission dialog and its result, a font scan, or
 * preference writes.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.welrovan.os14.launcher.hide.ABCChoseNotificationAppActivity;
import settings.ControlCenterButtonSetting;
import com.welrovan.os14.launcher.util.HelpActivity;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.SimpleStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Entries of the settings that open other screens: help pages, the theme store, counters, control centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingEntriesTest {

    /**
     * Clears queued started intents first, because otherwise an intent left over from an earlier
     * tap could be taken for this one. It fails the test if the tap starts nothing, and returns
     * the intent for the caller to inspect.
     */
    private Intent tapAndTakeStarted(LauncherSetting setting, PreferenceScreen screen, String key) {
        shadowOf(setting).clearNextStartedActivities();
        LauncherSettingTest.tap(screen, key);
        Intent started = shadowOf(setting).getNextStartedActivity();
        assertNotNull(key + " opens a screen", started);
        return started;
    }

    @Test
    public void aboutEntriesOpenTheirHelpPages() {
        LauncherSetting setting = LauncherSettingTest.openSettings(RuntimeEnvironment.getApplication());
        PreferenceScreen about = LauncherSettingTest.openScreen(setting, "about");
        // Holds the page extra read from each help intent, indexed like keys, so the three values
        // are compared after the loop. A missing extra reads as 0.
        int[] pages = new int[3];
        String[] keys = {"pref_help", "pref_terms_of_service", "pref_privacy_policy"};
        for (int i = 0; i < keys.length; i++) {
            Intent help = tapAndTakeStarted(setting, about, keys[i]);
            assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
            pages[i] = help.getIntExtra("switch_webview_select", 0);
            // Building HelpActivity with the same intent checks that the page opens without
            // finishing itself.
            assertFalse(HideAppsTest.build(HelpActivity.class, help).isFinishing());
        }
        // pages[0] comes from pref_help, pages[1] from the terms and pages[2] from the privacy
        // policy. Each must carry its own fixed value.
        assertEquals(205, pages[0]);
        assertEquals(201, pages[1]);
        assertEquals(206, pages[2]);
    }

    @Test
    public void themeCountersAndControlCentreEntriesOpenTheirScreens() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        PreferenceScreen theme = LauncherSettingTest.openScreen(setting, "theme");
        Intent store = tapAndTakeStarted(setting, theme, "pref_icon_theme");
        assertEquals(SimpleStoreActivity.class.getName(), store.getComponent().getClassName());
        // The icon packs entry is checked only by its tab extra, not by the class it targets.
        Intent packs = tapAndTakeStarted(setting, theme, "pref_icon_packs");
        assertEquals("MINE", packs.getStringExtra(KKStoreTabHostActivity.EXTRA_TAB));

        PreferenceScreen counters = LauncherSettingTest.openScreen(setting, "unread_counters");
        Intent chooser = tapAndTakeStarted(setting, counters, "pref_more_missed_call_count");
        assertEquals(ABCChoseNotificationAppActivity.class.getName(), chooser.getComponent().getClassName());
        assertFalse("the box waits for the chosen apps",
                ((CheckBoxPreference) counters.findPreference("pref_more_missed_call_count")).isChecked());

        PreferenceScreen control = LauncherSettingTest.openScreen(setting, "pref_control_center");
        Intent button = tapAndTakeStarted(setting, control, "pref_control_center_button");
        assertEquals(ControlCenterButtonSetting.class.getName(), button.getComponent().getClassName());
    }
    @Test
    public void controlCentreSwitchWaitsForTheOverlayPermission() {
        LauncherSetting setting = LauncherSettingTest.openSettings(RuntimeEnvironment.getApplication());
        PreferenceScreen control = LauncherSettingTest.openScreen(setting, "pref_control_center");
        CheckBoxPreference enable = (CheckBoxPreference) control.findPreference("pref_launcher_control_center");
        // Starts from unchecked so the tap is an attempt to switch on. The tap must not flip the
        // box while drawing over apps is not yet allowed.
        enable.setChecked(false);
        LauncherSettingTest.tap(control, "pref_launcher_control_center");
        assertFalse("off until drawing over apps is allowed", enable.isChecked());
        LauncherSettingTest.clickPositive(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // Accepting the dialog must ask for the overlay permission for a result. receiveResult
        // below finds that request by the same intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", asked.intent.getAction());
        assertEquals(2112, asked.requestCode);

        // The permission is granted before RESULT_OK is delivered, as if the user had allowed it
        // on the system screen.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        shadowOf(setting).receiveResult(asked.intent, android.app.Activity.RESULT_OK, null);
        org.junit.Assert.assertTrue("switched on once allowed", enable.isChecked());
    }
    @Test
    public void fontScanListsFontFilesForTheFontChoice() throws Exception {
        // Creates the base directory and an empty .ttf file in it before the settings open. The
        // assertion also fails if the directory already existed, since mkdirs then returns false.
        java.io.File base = new java.io.File(com.welrovan.os14.launcher.util.FileUtil.getBasePath());
        org.junit.Assert.assertTrue(base.mkdirs() && new java.io.File(base, "Handwriting.ttf").createNewFile());
        LauncherSetting setting = LauncherSettingTest.openSettings(RuntimeEnvironment.getApplication());
        PreferenceScreen theme = LauncherSettingTest.openScreen(setting, "theme");
        LauncherSettingTest.tap(theme, "pref_theme_scan_font");
        // The scan's progress dialog is taken as the latest dialog right after the tap, then
        // polled until it hides.
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        HomeScreenTest.waitFor(() -> !progress.isShowing());
        org.junit.Assert.assertFalse("the scan ends and closes its dialog", progress.isShowing());
        android.preference.ListPreference fonts = (android.preference.ListPreference) theme.findPreference("pref_theme_select_font");
        // The entries are matched as one joined string, so any entry containing Handwriting
        // passes.
        org.junit.Assert.assertTrue(java.util.Arrays.asList(fonts.getEntries()).toString().contains("Handwriting"));
    }
    @Test
    public void rateShareAndUserGuideDoTheirJobs() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        PreferenceScreen about = LauncherSettingTest.openScreen(setting, "about");
        Intent store = tapAndTakeStarted(setting, about, "pref_rate");
        // Rating must open the store page for this package and set a flag in the default shared
        // preferences file.
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        org.junit.Assert.assertTrue(context.getSharedPreferences(context.getPackageName() + "_preferences", 0)
                .getBoolean("key_already_rate", false));

        Intent share = tapAndTakeStarted(setting, about, "pref_share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. Its shared text must
        // mention the package name.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        org.junit.Assert.assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(context.getPackageName()));

        // Plain tap is used because the user guide entry is expected to start no activity, and
        // tapAndTakeStarted would fail. It sets a flag and closes the settings instead.
        LauncherSettingTest.tap(about, "pref_user_guide");
        org.junit.Assert.assertTrue("the tutorial shows on the home screen", context.getSharedPreferences(context.getPackageName() + "_preferences", 0).getBoolean("pref_user_guide", false));
        org.junit.Assert.assertTrue(setting.isFinishing());
    }
    @Test
    public void secondaryScreensOpenAndRun() {
        LauncherSetting setting = LauncherSettingTest.openSettings(RuntimeEnvironment.getApplication());
        PreferenceScreen root = setting.getPreferenceScreen();
        PreferenceScreen dock = LauncherSettingTest.openScreen(setting, "dock");
        PreferenceScreen desktop = LauncherSettingTest.openScreen(setting, "desktop");
        // Pairs of parent screen and entry key. Root entries are tapped on getPreferenceScreen
        // directly, the others on their opened sub-screens.
        Object[][] entries = {
            {root, "app_library"}, {root, "counter"}, {root, "sidebar"}, {dock, "pref_dock_bg"},
            {desktop, "pref_search_bar_style"},
        };
        for (Object[] entry : entries) {
            Intent started = tapAndTakeStarted(setting, (PreferenceScreen) entry[0], (String) entry[1]);
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Activity> cls;
            try {
                // The target class is loaded by the name in the started intent, so each entry can
                // be built without naming its activity here. A missing class fails the test as an
                // AssertionError.
                cls = (Class<? extends android.app.Activity>) Class.forName(started.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // setup drives the activity through create, start, resume and visible with the same
            // started intent.
            android.app.Activity screen = org.robolectric.Robolectric.buildActivity(cls, started).setup().get();
            assertFalse(entry[1] + " stays open", screen.isFinishing());
        }
    }
}
