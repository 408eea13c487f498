/*
 * Starts the launcher's internal action intents and checks the screen or state change each host
 * leads to. Each intent is built by AppUtil.getIntentURI from the launcher's package name and a
 * host string, then passed to Launcher.startActivitySafely. The run helper idles the main looper
 * after each start and returns the next activity the shadow recorded. Hosts that change state
 * instead of starting a screen are checked through SettingData or the workspace. The second test
 * gives two installed apps the game category and one the productivity category, then runs the
 * classify-folder action.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The internal "launcher action" shortcuts (toolbox folder, dock gestures) and the classify-folder action. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asserts that startActivitySafely reports success for the host, then idles so posted starts
     * have run. Each call takes the oldest unread started activity, so it can return null for a
     * host that starts none.
     */
    private static Intent run(Launcher launcher, String host) {
        assertTrue(host, launcher.startActivitySafely(null, AppUtil.getIntentURI(launcher.getPackageName(), host), null));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void everyToolboxHostRunsItsScreenOrAction() throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // Waits until the workspace has at least one page, so the actions have a bound launcher to
        // act on.
        HomeScreenTest.waitFor(() -> launcher.mWorkspace.getChildCount() > 0);

        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, run(launcher, "battery").getAction());
        assertEquals(HideAppsShowActivity.class.getName(), run(launcher, "hide_app").getComponent().getClassName());
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, run(launcher, "apps_manager").getAction());
        assertEquals(com.example.search.SearchActivity.class.getName(),
                run(launcher, "t9_search").getComponent().getClassName());
        assertEquals("gesture", run(launcher, "gestures").getStringExtra("extra_goto_key"));
        assertEquals(com.welrovan.os14.switchwidget.SettingSwitchActivity.class.getName(),
                run(launcher, "setting_switch").getComponent().getClassName());
        assertEquals(com.example.feedback_client.MainActivity.class.getName(),
                run(launcher, "feedback").getComponent().getClassName());
        assertEquals(com.welrovan.sidebar.EyeProtectionActivity.class.getName(),
                run(launcher, "desktop_eye_protection").getComponent().getClassName());
        assertEquals(LauncherSetting.class.getName(), run(launcher, "launcher_setting").getComponent().getClassName());

        // These two hosts change state rather than start a screen, so their effects are read from
        // SettingData and the workspace.
        run(launcher, "desktop_lock_switch");
        assertTrue("the desktop lock is switched on", SettingData.getDesktopLockDesktop(context));
        run(launcher, "launcher_edit_mode");
        assertTrue(launcher.mWorkspace.isInOverviewMode());
        // The count covers every run above, so a single toast from any host fails the test.
        assertEquals("no host ends in the not-found toast", 0, ShadowToast.shownToastCount());
    }

    @Test
    public void classifyFolderActionSortsAppsOfOneCategoryIntoAFolder() throws Exception {
        // substring(12) drops the "com.example." prefix, giving the labels chess, cards and notes.
        // The category is set on the package manager's mutable package info.
        for (String pkg : new String[] {"com.example.chess", "com.example.cards", "com.example.notes"}) {
            HomeScreenTest.installApp(context, pkg, pkg.substring(12));
            shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.category =
                    pkg.equals("com.example.notes") ? ApplicationInfo.CATEGORY_PRODUCTIVITY : ApplicationInfo.CATEGORY_GAME;
        }
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // Waits until the model's all-apps list holds all three installed apps before the action
        // reads their categories.
        HomeScreenTest.waitFor(() -> launcher.getModel().mBgAllAppsList.data.size() == 3);

        run(launcher, "classify_folder");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms the classify dialog. The idle lets the resulting work run before sBgFolders is
        // read.
        dialog.findViewById(R.id.material_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Keeps the last folder in sBgFolders. Since exactly one folder is asserted below, that
        // folder is the games folder.
        FolderInfo games = null;
        for (FolderInfo folder : LauncherModel.sBgFolders.values()) {
            games = folder;
        }
        assertEquals("one folder: the single productivity app gets none", 1, LauncherModel.sBgFolders.size());
        // The folder title is the platform's title for the game category, and the folder holds
        // chess and cards.
        assertEquals(ApplicationInfo.getCategoryTitle(context, ApplicationInfo.CATEGORY_GAME).toString(),
                games.title.toString());
        assertEquals(2, games.contents.size());
    }
}
