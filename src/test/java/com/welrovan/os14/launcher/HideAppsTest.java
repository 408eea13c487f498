/*
 * Tests the hidden-apps list and the pattern lock in front of it. drawPattern turns cell numbers
 * into touch events on the lock grid, and build starts the activity an intent names. The first
 * test chooses a pattern under Security, turns the lock on, and checks that only the right pattern
 * reaches the hidden list. The second hides an app through the chooser and checks that it is
 * stored and listed. Results between activities are never delivered by Robolectric, so each is
 * passed back by hand with receiveResult.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.locker.ChooseLockPattern;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Hidden apps behind the pattern lock: the pattern is chosen in Security, asked for before the list opens. */
@RunWith(RobolectricTestRunner.class)
public class HideAppsTest {

    /**
     * Each test's shared preferences start empty, so this test stores the lock flag itself.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Draws a pattern through the given cells (0..8, row by row) on the lock screen's grid. */
    public static void drawPattern(Activity activity, int... cells) {
        // The grid must be laid out, which setup() in build has done; a zero width would put every
        // point at 0.
        View grid = activity.findViewById(R.id.lock_pattern_view);
        assertTrue("the pattern grid is laid out", grid.getWidth() > 0);
        float step = grid.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell 5 gives column 5 % 3 = 2 and row 5 / 3 = 1, so the point is (2.5 * step, 1.5 *
            // step). y uses the same step as x, taken from the width.
            float x = step * (cells[i] % 3) + step / 2;
            float y = step * (cells[i] / 3) + step / 2;
            // The first cell presses down and later cells move, with all events sharing one
            // timestamp. An empty cell list dispatches nothing.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // The finger lifts at the last cell's point, which ends the pattern.
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** Builds the activity an intent names, with that intent. */
    public static <T extends Activity> T build(Class<T> cls, Intent intent) {
        assertNotNull(intent);
        // The intent must exist and name cls; setup() then runs create, start and resume.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void hiddenAppsOpenOnlyAfterTheChosenPattern() {
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        LauncherSettingTest.tap(setting.getPreferenceScreen(), "pref_common_security_and_privacy");
        ABCCommonSecurityAndPrivacyPrefActivity security =
                build(ABCCommonSecurityAndPrivacyPrefActivity.class, shadowOf(setting).getNextStartedActivity());

        LauncherSettingTest.tap(security.getPreferenceScreen(), "pref_common_change_unlock_pattern");
        ChooseLockPattern choose = build(ChooseLockPattern.class, shadowOf(security).getNextStartedActivity());
        // The same pattern is drawn twice, to choose it and then to confirm it. Only then is the
        // result OK and the stored pattern non-empty.
        drawPattern(choose, 0, 1, 2, 5, 8);
        drawPattern(choose, 0, 1, 2, 5, 8);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertFalse(SettingData.getCommonChangeUnlockPattern(context).isEmpty());

        // Locking hidden apps is a paid option, so a paid user has stored it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_common_lock_hidden_app", true).commit();
        // With the lock flag stored, the hide-apps tap starts the unlock screen for a result
        // instead of the list.
        LauncherSettingTest.tap(setting.getPreferenceScreen(), "pref_hide_apps");
        Intent unlockIntent = shadowOf(setting).getNextStartedActivityForResult().intent;
        UnlockPatternActivity unlock = build(UnlockPatternActivity.class, unlockIntent);
        // Three cells are a prefix of the chosen five, and they must not unlock.
        drawPattern(unlock, 0, 1, 2);
        assertFalse("a wrong pattern does not unlock", unlock.isFinishing());
        drawPattern(unlock, 0, 1, 2, 5, 8);
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());

        // The OK result is handed back by hand. The setting then starts the list, marked with the
        // request code extra 1001.
        shadowOf(setting).receiveResult(unlockIntent, Activity.RESULT_OK, null);
        Intent show = shadowOf(setting).getNextStartedActivity();
        assertEquals(1001, show.getIntExtra("extra_request_code", 0));
        HideAppsShowActivity hidden = build(HideAppsShowActivity.class, show);
        assertFalse(hidden.isFinishing());
    }
    @Test
    public void appsChosenInTheHiddenListAreStoredAndShown() {
        android.content.ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        // This test stores no lock flag and reads the next plain start as the hidden list.
        shadowOf(setting).clearNextStartedActivities();
        LauncherSettingTest.tap(setting.getPreferenceScreen(), "pref_hide_apps");
        HideAppsShowActivity hidden = build(HideAppsShowActivity.class, shadowOf(setting).getNextStartedActivity());

        // Records whether any text showed before choosing; the assertion is made after the result.
        boolean hadText = hasText(hidden.findViewById(R.id.hide_apps_show_view));
        hidden.findViewById(R.id.hide_apps_menu).performClick();
        Intent chooseIntent = shadowOf(hidden).getNextStartedActivityForResult().intent;
        ABCChoseAppsActivity chooser = build(ABCChoseAppsActivity.class, chooseIntent);
        // The chooser's root holds the list as child 0 and a button bar as child 1, whose second
        // child is OK.
        android.view.ViewGroup root = (android.view.ViewGroup)
                ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.ListView) root.getChildAt(0)).setItemChecked(0, true);
        ((android.view.ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // OK
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // The chooser's result intent is passed on as the result of the hidden list's request.
        shadowOf(hidden).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertTrue(SettingData.getHideAppsJson(context).contains(notes.getPackageName()));
        assertFalse("nothing shown before", hadText);
        // Idling lets the list refresh before its text is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the hidden app is shown", hasText(hidden.findViewById(R.id.hide_apps_show_view)));
    }

    /**
     * Depth first: true as soon as any TextView in the tree has non-empty text.
     */
    private static boolean hasText(View view) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
