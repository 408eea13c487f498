/*
 * Checks rules the settings screens enforce when a preference changes. Each test either calls a
 * preference's change listener directly through the change helper or taps it through
 * LauncherSettingTest's helpers. Every test opens LauncherSetting through the Launcher's settings
 * button and navigates to a screen by key. It then reads the effect from SettingData, shared
 * preferences, the favorites provider, dialogs, toasts or the shadow process. A listener that
 * returns false refuses the new value, so the preference does not store it.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.FileUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Rules behind the settings screens: model switch, backup names and order, dock and folder rules, icon-size caps. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Calls the listener the settings screen attached, skipping the click, and returns whether it
     * accepted the value. A preference with no listener throws NullPointerException here.
     */
    private static boolean change(Preference preference, Object value) {
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void switchingTheModelEmptiesTheHomeLayoutAndRestartsTheLauncherAndUnknownModelsAreRefused() {
        Launcher launcher = HomeScreenTest.startLauncher(context);
        LauncherSetting setting = LauncherSettingTest.openSettings(launcher);
        Preference model = setting.findPreference("pref_launcher_model");
        // An unknown model value is refused and does not mark the launcher for restart.
        assertFalse(change(model, "launcher_model_other"));
        assertFalse(LauncherSetting.mRestartLauncher);

        // A known model is accepted. It flags the restart, empties the favorites table and sets
        // EMPTY_DATABASE_CREATED in the launcher's prefs file.
        assertTrue(change(model, "launcher_model_normal"));
        assertTrue(LauncherSetting.mRestartLauncher);
        try (Cursor rows = context.getContentResolver().query(
                Uri.parse("content://com.welrovan.os14.launcher.settings/favorites"), null, null, null, null)) {
            assertEquals("the old home layout is gone", 0, rows.getCount());
        }
        assertTrue(context.getSharedPreferences("com.welrovan.os14.launcher.prefs", 0)
                .getBoolean("EMPTY_DATABASE_CREATED", false));
        // The process is still alive when the value changes. It is killed only after the Launcher
        // resumes and the looper is idled.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Settings close: the Launcher is back in front.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(launcher);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the Launcher restarts", ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backupNeedsANameAndRestoreListsNewestFirst() {
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        PreferenceScreen more = LauncherSettingTest.openScreen(setting, "more");
        LauncherSettingTest.tap(more, "pref_more_backup");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(2131296475)).setText("");
        LauncherSettingTest.clickPositive(dialog);
        // The refusal shows the string resource as a toast and creates no backup directory at all.
        assertEquals("an empty name is refused", setting.getString(2131821803), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(FileUtil.getBaseBackupPath()).exists());

        // Three backup folders get modification times of 1,000,000, 2,000,000 and 3,000,000 ms.
        // The restore list must show them newest first (newer, middle, older), which is neither
        // name order nor creation order.
        File older = new File(FileUtil.getBaseBackupPath(), "older");
        File newer = new File(FileUtil.getBaseBackupPath(), "newer");
        File middle = new File(FileUtil.getBaseBackupPath(), "middle");
        assertTrue(older.mkdirs() && newer.mkdirs() && middle.mkdirs());
        older.setLastModified(1_000_000L);
        middle.setLastModified(2_000_000L);
        newer.setLastModified(3_000_000L);
        LauncherSettingTest.tap(more, "pref_more_restore");
        ListAdapter names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals("newer", names.getItem(0).toString());
        assertEquals("middle", names.getItem(1).toString());
        assertEquals("older", names.getItem(2).toString());
    }

    @Test
    public void sevenDockIconsClearTheDockMarginAndClipPreviewDisablesTheBackground() {
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        PreferenceScreen dock = LauncherSettingTest.openScreen(setting, "dock");
        // A stored margin of 3 survives a change to 6 dock icons and is reset to 0 when the count
        // becomes 7.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_dock_width_margin", "3").commit();
        assertTrue(change(dock.findPreference("pref_dock_icons"), "6"));
        assertEquals(3, SettingData.getDockWidthMargin(context));
        assertTrue(change(dock.findPreference("pref_dock_icons"), "7"));
        assertEquals(0, SettingData.getDockWidthMargin(context));

        PreferenceScreen folder = LauncherSettingTest.openScreen(setting, "folder");
        Preference background = folder.findPreference("pref_key_folder_preview_background");
        // The clip preview style disables the background preference, and the line style enables it
        // again.
        assertTrue(change(folder.findPreference("pref_key_folder_preview_style"), "clip"));
        assertFalse(background.isEnabled());
        assertTrue(change(folder.findPreference("pref_key_folder_preview_style"), "line"));
        assertTrue(background.isEnabled());
    }

    @Test
    public void bigIconsAreCappedUnlessTheGridHasRoomForThem() {
        // On a 6 x 6 grid, setting progress 160 leaves 80, because a SeekBar clamps progress to
        // its max, so the dialog's max is 80 there. On 6 rows and 4 columns the full 160 is kept.
        SettingData.setDesktopGridRow(context, 6);
        SettingData.setDesktopGridColumn(context, 6);
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        PreferenceScreen desktop = LauncherSettingTest.openScreen(setting, "desktop");
        LauncherSettingTest.tap(desktop, "pref_desktop_icon_scale");
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(2131296888);
        bar.setProgress(160);
        assertEquals("a square 6 x 6 grid caps the icons", 80, bar.getProgress());

        SettingData.setDesktopGridColumn(context, 4);
        // The dialog is dismissed and opened again so it is built anew under the 6 x 4 grid.
        ShadowDialog.getLatestDialog().dismiss();
        LauncherSettingTest.tap(desktop, "pref_desktop_icon_scale");
        bar = ShadowDialog.getLatestDialog().findViewById(2131296888);
        bar.setProgress(160);
        assertEquals("two more rows than columns leave the full range", 160, bar.getProgress());
    }
    @Test
    public void toolbarStaysOffWhileNotificationsAreBlockedAndLeadsToTheirSettings() {
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        // Notifications are blocked for the app before the more screen opens.
        org.robolectric.Shadows.shadowOf(context.getSystemService(android.app.NotificationManager.class))
                .setNotificationsEnabled(false);
        PreferenceScreen more = LauncherSettingTest.openScreen(setting, "more");
        // Activities started so far are cleared, so the next started activity is the one the
        // confirm button starts.
        org.robolectric.Shadows.shadowOf(setting).clearNextStartedActivities();
        android.preference.SwitchPreference toolbar =
                (android.preference.SwitchPreference) LauncherSettingTest.tap(more, "pref_enable_notification_toolbar");
        // The tap leaves the switch off and starts no service. The positive button of the dialog
        // it shows opens the notification settings for this package.
        assertFalse(toolbar.isChecked());
        assertEquals("no service start", null, org.robolectric.Shadows.shadowOf(setting).getNextStartedService());
        LauncherSettingTest.clickPositive(ShadowDialog.getLatestDialog());
        android.content.Intent settings = org.robolectric.Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(context.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
