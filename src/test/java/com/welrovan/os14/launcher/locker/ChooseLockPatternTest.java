/*
 * Exercises ChooseLockPattern through HideAppsTest.drawPattern, where each call draws one pattern
 * over cell indices, and two calls make the enter and confirm steps. The request_code extra
 * selects which pattern is chosen. With 1100, short or mismatched patterns must leave the common
 * unlock pattern empty. With 1107, a repeated pattern returns RESULT_OK but is not accepted by
 * UnlockPatternActivity started with 1101.
 */
package com.welrovan.os14.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welrovan.os14.launcher.HideAppsTest;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a pattern: too short or not repeated the same is refused; the app-lock pattern is kept apart. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLockPatternTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Passes the request code as the request_code extra and runs setup, so the pattern view is
     * ready to be drawn on.
     */
    private ChooseLockPattern choose(int requestCode) {
        Intent intent = new Intent(context, ChooseLockPattern.class).putExtra("request_code", requestCode);
        return Robolectric.buildActivity(ChooseLockPattern.class, intent).setup().get();
    }

    @Test
    public void shortOrMismatchedPatternsAreNotSaved() {
        ChooseLockPattern activity = choose(1100);
        // Cells 0, 1 and 2 are drawn twice; the activity stays open, so a three-cell pattern is
        // refused even when repeated.
        HideAppsTest.drawPattern(activity, 0, 1, 2);
        HideAppsTest.drawPattern(activity, 0, 1, 2);
        assertFalse("three cells are too few", activity.isFinishing());
        // Two different four-cell patterns: long enough, but not the same, so this is refused as
        // well.
        HideAppsTest.drawPattern(activity, 0, 1, 2, 5);
        HideAppsTest.drawPattern(activity, 0, 3, 6, 7);
        assertFalse(activity.isFinishing());
        // After both refusals, the common unlock pattern is still the empty string.
        assertEquals("", SettingData.getCommonChangeUnlockPattern(context));
    }

    @Test
    public void appLockPatternDoesNotUnlockHiddenApps() {
        ChooseLockPattern activity = choose(1107);
        HideAppsTest.drawPattern(activity, 0, 1, 2, 5);
        HideAppsTest.drawPattern(activity, 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("", SettingData.getCommonChangeUnlockPattern(context));

        Intent unlockIntent = new Intent(context, UnlockPatternActivity.class).putExtra("request_code", 1101);
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, unlockIntent).setup().get();
        // The same four cells chosen under 1107 must leave the unlock screen open without
        // RESULT_OK.
        HideAppsTest.drawPattern(unlock, 0, 1, 2, 5);
        assertFalse(unlock.isFinishing());
        assertTrue(shadowOf(unlock).getResultCode() != Activity.RESULT_OK);
    }
}
