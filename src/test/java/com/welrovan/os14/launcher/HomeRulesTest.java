/*
 * Tests two home-screen rules that stop an action. With app lock on, tapping a locked app's icon
 * starts UnlockPatternActivity for a result, and the app starts only when that result is OK. In
 * edit mode, tapping the create-folder tip with one icon selected makes no folder and shows a
 * toast instead.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.welrovan.os14.launcher.locker.UnlockPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Rules of the home screen: the app lock, and a folder needs two picked icons. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lockedAppStartsOnlyAfterTheUnlockPatternIsSolved() throws Exception {
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        // Lock on, a stored pattern and a JSON list whose one componentName is notes' flattened
        // name: this marks Notes as locked.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_common_enable_app_lock", true)
                .putString("pref_app_lock_unlock_pattern", "0124")
                .putString("pref_common_select_application",
                        "[{\"componentName\":\"" + notes.flattenToString() + "\"}]").commit();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) != null);
        View icon = HomeScreenTest.findIcon(launcher.mWorkspace, notes);

        // The tap must start the unlock screen for a result, not the app.
        icon.performClick();
        ShadowActivity.IntentForResult unlock = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.intent.getComponent().getClassName());
        // Clearing the queue makes the check below see only starts caused by the result.
        shadowOf(launcher).clearNextStartedActivities();
        // A canceled result must start nothing.
        shadowOf(launcher).receiveResult(unlock.intent, Activity.RESULT_CANCELED, null);
        assertNull("backing out of the unlock screen starts nothing", shadowOf(launcher).getNextStartedActivity());

        icon.performClick();
        unlock = shadowOf(launcher).getNextStartedActivityForResult();
        shadowOf(launcher).clearNextStartedActivities();
        // An OK result for the same request must start the app whose icon was tapped.
        shadowOf(launcher).receiveResult(unlock.intent, Activity.RESULT_OK, null);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("solved: the app itself starts", notes, started.getComponent());
    }

    @Test
    public void createFolderWithOnePickedIconOnlyAsksForTwo() throws Exception {
        // Mail is installed too, so the grid has a second icon that stays unselected.
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        HomeScreenTest.installApp(context, "com.example.mail", "Mail");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) != null);
        launcher.mWorkspace.performLongClick();
        HomeScreenTest.findIcon(launcher.mWorkspace, notes).performClick();
        EditModeTest.clickMenuItem(launcher, R.string.menu_item_select);

        // With one icon selected, the tip makes no folder; the latest toast asks for two apps.
        launcher.mOverviewCreateFolderTip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(EditModeTest.findFolderIcon(launcher.mWorkspace));
        assertEquals(context.getString(R.string.create_folder_select_two_apps), ShadowToast.getTextOfLatestToast());
    }
}
