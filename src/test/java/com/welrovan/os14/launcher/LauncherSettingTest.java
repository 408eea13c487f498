/*
 * Exercises LauncherSetting end to end under Robolectric and provides the navigation helpers the
 * other settings tests reuse. openSettings clicks the Launcher's settings button and builds
 * LauncherSetting from the intent that click started. openScreen and tap move through nested
 * PreferenceScreens by key, calling the preference's non-public performClick so that its own
 * handlers and the activity's tree click both run. clickPositive confirms an AlertDialog, and each
 * helper idles the main looper after acting so posted work has run before the asserts. Tests read
 * results from SettingData, preference summaries, the started activities, services and broadcasts
 * the shadows record, and backup folders on disk.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.CustomPreference;
import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;
import com.welrovan.os14.launcher.setting.sub.FontListPreference;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.os14.notificationtoolbar.OverlayService;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The settings screen opens from the Launcher's settings button; its screens write the settings the launcher reads. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Clicks the Launcher's settings button and builds the settings activity it starts. */
    public static LauncherSetting openSettings(Context context) {
        // Starts a new Launcher on every call, so tests that also need the Launcher itself use the
        // other overload.
        return openSettings(HomeScreenTest.startLauncher(context));
    }

    /**
     * One second of looper time lets a delayed start from the button fire. The started intent must
     * name LauncherSetting, and the activity is built and set up from that same intent.
     */
    public static LauncherSetting openSettings(Launcher launcher) {
        launcher.findViewById(R.id.settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the settings button starts an activity", started);
        assertEquals(LauncherSetting.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherSetting.class, started).setup().get();
    }

    /** Taps a preference the way its list does: its own handlers, then the activity's tree click. */
    public static Preference tap(PreferenceScreen parent, String key) {
        // Fails, with the key as the message, when the parent has no such preference.
        Preference preference = parent.findPreference(key);
        assertNotNull(key, preference);
        // performClick(PreferenceScreen) is not public API, so it is called by reflection. The
        // idle lets any dialogs and starts it posts appear before the caller reads them.
        ReflectionHelpers.callInstanceMethod(preference, "performClick",
                ClassParameter.from(PreferenceScreen.class, parent));
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    /** Opens a nested screen of the main list. */
    public static PreferenceScreen openScreen(LauncherSetting setting, String key) {
        // Tapping a PreferenceScreen shows its dialog, so the result is the opened nested screen.
        // The cast fails if the key names a plain preference.
        return (PreferenceScreen) tap(setting.getPreferenceScreen(), key);
    }

    /**
     * Works only for androidx AlertDialogs; any other dialog type fails the cast.
     */
    public static void clickPositive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsButtonOpensSettingsAndEveryScreenOpensWithItsPreferences() {
        LauncherSetting setting = openSettings(context);
        // Each top-level screen key must open a showing dialog, which is dismissed before the next
        // screen opens.
        for (String key : new String[] {"common", "desktop", "dock", "folder", "theme", "pref_control_center",
                "pref_notification_center", "unread_counters", "gesture", "more", "about"}) {
            PreferenceScreen screen = openScreen(setting, key);
            assertTrue(key + " opens", screen.getDialog() != null && screen.getDialog().isShowing());
            screen.getDialog().dismiss();
        }
        // Pairs each key with its expected class. isInstance also accepts subclasses, and a
        // missing key fails because isInstance(null) is false.
        Object[][] types = {
            {"pref_launcher_model", IconListPreference.class}, {"pref_set_default_launcher", SwitchPreference.class},
            {"pref_desktop_horizontal_margin", IconListPreference.class}, {"pref_search_style", IconListPreference.class},
            {"pref_persistent_search_bar", CheckBoxPreference.class}, {"pref_desktop_status_dark_icon", CheckBoxPreference.class},
            {"pref_dock_icons", IconListPreference.class}, {"pref_dock_show_label", CheckBoxPreference.class},
            {"pref_key_folder_preview_style", IconListPreference.class},
            {"pref_folder_background_color", com.android.colorpicker.ColorPickerPreference.class},
            {"pref_icon_theme", CustomPreference.class}, {"pref_theme_select_font", FontListPreference.class},
            {"pref_enable_control_center", CustomSwitchPreference.class},
            {"pref_enable_notification_center", CustomSwitchPreference.class},
            {"pref_more_missed_call_count", CheckBoxPreference.class},
            {"pref_enable_notification_toolbar", SwitchPreference.class}, {"pref_prime", Preference.class},
        };
        for (Object[] type : types) {
            assertTrue((String) type[0], ((Class<?>) type[1]).isInstance(setting.findPreference((String) type[0])));
        }
        // The version title is the format string resource filled in with 3.7. The theme summary
        // must match the stored theme app name.
        assertEquals("the version is shown", setting.getString(2131821928, "3.7"),
                setting.findPreference("pref_version").getTitle().toString());
        assertEquals(SettingData.getThemeAppName(context), setting.findPreference("pref_icon_theme").getSummary());
    }

    @Test
    public void desktopGridSizeDialogWritesRowsAndColumns() {
        LauncherSetting setting = openSettings(context);
        PreferenceScreen desktop = openScreen(setting, "desktop");
        Preference grid = tap(desktop, "pref_desktop_grid_size");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(2131297657)).setValue(6);
        ((NumberPicker) dialog.findViewById(2131297658)).setValue(5);
        clickPositive(dialog);
        assertEquals(6, SettingData.getDesktopGridRow(context));
        assertEquals(5, SettingData.getDesktopGridColumn(context));
        assertEquals("6 x 5", grid.getSummary().toString());
    }

    @Test
    public void desktopIconScaleDialogWritesTheScale() {
        LauncherSetting setting = openSettings(context);
        PreferenceScreen desktop = openScreen(setting, "desktop");
        Preference scale = tap(desktop, "pref_desktop_icon_scale");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(2131296888)).setProgress(0);
        clickPositive(dialog);
        assertEquals(0.6f, SettingData.getDesktopIconScale(context), 0.001f);
        assertEquals("60%", scale.getSummary().toString());
    }

    @Test
    public void dockShowLabelWritesTheSetting() {
        LauncherSetting setting = openSettings(context);
        PreferenceScreen dock = openScreen(setting, "dock");
        // The current value is read first so the test holds for any default: one tap must flip
        // both the checkbox and the stored setting.
        boolean before = SettingData.getShowDockAppLabel(context);
        CheckBoxPreference label = (CheckBoxPreference) tap(dock, "pref_dock_show_label");
        assertEquals(!before, label.isChecked());
        assertEquals(!before, SettingData.getShowDockAppLabel(context));
    }

    @Test
    public void notificationToolbarSwitchStartsLauncherService() {
        LauncherSetting setting = openSettings(context);
        PreferenceScreen more = openScreen(setting, "more");
        SwitchPreference toolbar = (SwitchPreference) more.findPreference("pref_enable_notification_toolbar");
        // The expected state is the opposite of the current one. The service intent must carry
        // operation 100 when switching on and 101 when switching off.
        boolean on = !toolbar.isChecked();
        tap(more, "pref_enable_notification_toolbar");
        Intent service = shadowOf(setting).getNextStartedService();
        assertNotNull("the switch starts LauncherService", service);
        assertEquals(LauncherService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR", service.getAction());
        assertEquals(on ? 100 : 101, service.getIntExtra("extra_tools_notify_operation", 0));
    }

    @Test
    public void controlCentreSwitchStartsTheOverlayService() {
        // Overlay permission is granted before settings open, so turning the control centre switch
        // on is expected to start OverlayService.
        ShadowSettings.setCanDrawOverlays(true);
        LauncherSetting setting = openSettings(context);
        tap(openScreen(setting, "pref_control_center"), "pref_launcher_control_center");
        Intent service = shadowOf(setting).getNextStartedService();
        assertNotNull("turned on, the switch starts the overlay service", service);
        assertEquals(OverlayService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void restoreDefaultPutsChangedSettingsBack() {
        LauncherSetting setting = openSettings(context);
        // The default scale is read before it is changed to 1.3, and restoring must bring back
        // exactly that value.
        float defaultScale = SettingData.getDesktopIconScale(context);
        SettingData.setDesktopIconScale(context, 1.3f);
        PreferenceScreen more = openScreen(setting, "more");
        tap(more, "restore_default");
        clickPositive(ShadowDialog.getLatestDialog());
        assertEquals(defaultScale, SettingData.getDesktopIconScale(context), 0.001f);
    }

    @Test
    public void backupWritesAFolderThatRestoreLists() {
        LauncherSetting setting = openSettings(context);
        // Row 7 is written before the backup runs, and the backup must contain a shared_prefs
        // directory.
        SettingData.setDesktopGridRow(context, 7);
        PreferenceScreen more = openScreen(setting, "more");
        tap(more, "pref_more_backup");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(2131296475)).setText("mine");
        clickPositive(dialog);
        File backup = new File(FileUtil.getBaseBackupPath(), "mine");
        assertTrue("backup folder written", new File(backup, "shared_prefs").isDirectory());

        // An empty marker file is placed only in the backup. Finding it in the app's data
        // shared_prefs after the restore shows that files are copied back.
        File marker = new File(backup, "shared_prefs/restored_marker.xml");
        assertTrue(writeEmpty(marker));
        tap(more, "pref_more_restore");
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals("mine", ((AlertDialog) list).getListView().getAdapter().getItem(0).toString());
        ((AlertDialog) list).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        clickPositive(ShadowDialog.getLatestDialog());
        File dataPrefs = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        assertTrue("the backup is copied back", new File(dataPrefs, "restored_marker.xml").exists());
    }

    /**
     * Returns false if the file already exists or cannot be created, so the caller's assert
     * catches either case.
     */
    private static boolean writeEmpty(File file) {
        try {
            return file.createNewFile();
        } catch (java.io.IOException e) {
            return false;
        }
    }
    @Test
    public void exitLauncherBroadcastsExitAndOpensHomeChoice() {
        Launcher launcher = HomeScreenTest.startLauncher(context);
        LauncherSetting setting = openSettings(launcher);
        PreferenceScreen more = openScreen(setting, "more");
        // Earlier starts are cleared so the next started activity is the home choice. The exit
        // broadcast is read as the first one the application recorded.
        shadowOf(setting).clearNextStartedActivities();
        tap(more, "pref_more_exit_launcher");
        Intent exit = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.welrovan.os14.launcher.broadcast.action_exit_launcher", exit.getAction());
        Intent home = shadowOf(setting).getNextStartedActivity();
        // Either the home settings action or the general settings action is accepted as the home
        // choice screen.
        assertTrue("this launcher is the default, so the home choice opens", home != null
                && (android.provider.Settings.ACTION_HOME_SETTINGS.equals(home.getAction())
                || android.provider.Settings.ACTION_SETTINGS.equals(home.getAction())));
        // Both the settings activity and the Launcher must be finishing afterwards.
        assertTrue(setting.isFinishing());
        assertTrue("the Launcher is finished", launcher.isFinishing());
    }

    @Test
    public void defaultLauncherSwitchAsksForTheHomeRole() {
        LauncherSetting setting = openSettings(context);
        shadowOf(setting).clearNextStartedActivities();
        tap(setting.getPreferenceScreen(), "pref_set_default_launcher");
        Intent started = shadowOf(setting).getNextStartedActivity();
        assertNotNull("the switch opens the home-app choice", started);
        assertTrue("this launcher is already the default, so the home choice opens",
                android.provider.Settings.ACTION_HOME_SETTINGS.equals(started.getAction())
                || android.provider.Settings.ACTION_SETTINGS.equals(started.getAction()));
    }
    @Test
    public void gotoKeyOpensTheNamedScreenReadyToUse() {
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // Starting settings with a key makes the built activity open that nested screen itself,
        // with the screen's switch listener already attached.
        LauncherSetting.startLauncherSetting(launcher, "pref_notification_center");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, started).setup().get();
        PreferenceScreen screen = (PreferenceScreen) setting.findPreference("pref_notification_center");
        assertTrue("the named screen is open", screen.getDialog() != null && screen.getDialog().isShowing());
        assertNotNull("its switch is set up", setting.findPreference("pref_enable_notification_center").getOnPreferenceChangeListener());
    }

    @Test
    public void returningFromDisplaySettingsRestartsWithoutThePremiumPrompt() {
        LauncherSetting setting = openSettings(context);
        // The night_mode preference starts an activity for result. A cancelled result must still
        // finish settings and start LauncherSetting again.
        tap(setting.getPreferenceScreen(), "night_mode");
        Intent display = shadowOf(setting).getNextStartedActivityForResult().intent;
        shadowOf(setting).clearNextStartedActivities();
        shadowOf(setting).receiveResult(display, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(setting.isFinishing());
        Intent again = shadowOf(setting).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), again.getComponent().getClassName());

        // With pref_setting_show_prime_times removed, the restarted settings activity must start
        // no activity of its own.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("pref_setting_show_prime_times").commit();
        LauncherSetting restarted = Robolectric.buildActivity(LauncherSetting.class, again).setup().get();
        assertEquals("no premium prompt on the restart", null, shadowOf(restarted).getNextStartedActivity());
    }

    @Test
    public void searchStyleAndHiddenNotificationBarWriteTheirSettings() {
        LauncherSetting setting = openSettings(context);
        PreferenceScreen desktop = openScreen(setting, "desktop");
        Preference style = desktop.findPreference("pref_search_style");
        // The listener returns false for the google style, so the preference keeps its old value,
        // yet the search page setting is still written as google_search_page.
        assertFalse(style.getOnPreferenceChangeListener().onPreferenceChange(style, "google_search_style"));
        assertEquals("google_search_page", SettingData.getDesktopSearchPage(context));

        // The checkbox stays unchecked after the tap. Only the positive button of the dialog it
        // shows checks it, sets the swipe-down gesture to 1 and disables the dark status icon
        // option.
        CheckBoxPreference hideBar = (CheckBoxPreference) tap(desktop, "pref_desktop_hide_notification_bar");
        assertFalse("unchecked until the permission dialog is confirmed", hideBar.isChecked());
        clickPositive(ShadowDialog.getLatestDialog());
        assertTrue(hideBar.isChecked());
        assertEquals(1, SettingData.getGuestureSwipeDown(context));
        assertFalse(desktop.findPreference("pref_desktop_status_dark_icon").isEnabled());
    }
    @Test
    public void folderGridChoiceWritesRowsAndColumns() {
        LauncherSetting setting = openSettings(context);
        PreferenceScreen folder = openScreen(setting, "folder");
        Preference grid = tap(folder, "pref_max_folder_grid_size");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // The third choice, at position 2, maps to 5 rows and 3 columns and is shown as "5 x 3".
        choices.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, SettingData.getMaxFolderGridRow(context));
        assertEquals(3, SettingData.getMaxFolderGridColumn(context));
        assertEquals("5 x 3", grid.getSummary().toString());
    }
    @Test
    public void customFolderBackgroundIsPickedCroppedAndSaved() throws Exception {
        LauncherSetting setting = openSettings(context);
        PreferenceScreen folder = openScreen(setting, "folder");
        Preference background = folder.findPreference("pref_key_folder_preview_background");
        shadowOf(setting).clearNextStartedActivities();
        // Choosing the value "6" for the background starts a picker for result with request code
        // 1.
        assertTrue(background.getOnPreferenceChangeListener().onPreferenceChange(background, "6"));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);

        // A real 40 x 40 PNG is written so the crop and save steps have a picture they can decode.
        File image = new File(context.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.net.Uri picked = android.net.Uri.fromFile(image);
        // The picked URI leads to a CROP intent with request code 2. Returning the same URI from
        // the crop must save temp.png under the wallpaper folder.
        shadowOf(setting).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(2, crop.requestCode);

        shadowOf(setting).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue("the round picture is saved for the folders",
                new File(Utils.AppUtils.getWallpaperFile() + "/temp.png").isFile());
    }
    @Test
    public void settingsOpenedFromTheControlCentreReopenItOnExit() {
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // With the extra true argument, tearing the settings activity down must send the reopen
        // action as the last recorded broadcast.
        LauncherSetting.startLauncherSetting(launcher, "pref_control_center", true);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<LauncherSetting> controller =
                Robolectric.buildActivity(LauncherSetting.class, started).setup();
        controller.pause().stop().destroy();
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        String action = sent.get(sent.size() - 1).getAction();
        // The action is the package name plus .service_open_control_center when the control centre
        // setting is on, or .open_control_center when it is off.
        assertEquals(context.getPackageName() + (SettingData.getControlCenterEnable(context)
                ? ".service_open_control_center" : ".open_control_center"), action);
    }
    @Test
    public void desktopMarginPickedFromItsListIsStoredAndShown() {
        LauncherSetting setting = openSettings(context);
        PreferenceScreen desktop = openScreen(setting, "desktop");
        Preference margin = tap(desktop, "pref_desktop_horizontal_margin");
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row view is built and passed so the click handler sees a real view. If the list
        // dialog is still showing afterwards, its positive button confirms the choice, so both
        // list styles are covered.
        list.getListView().performItemClick(list.getListView().getAdapter().getView(2, null, list.getListView()), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        if (list.isShowing()) {
            list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 2 is stored as the margin, and the summary is entry 2 of
        // pref_desktop_margin_array.
        assertEquals(2, SettingData.getDesktopHorizontalMargin(context));
        assertEquals(setting.getResources().getStringArray(R.array.pref_desktop_margin_array)[2], margin.getSummary().toString());
    }
}
