/*
 * Builds ABCDesktopScreenManagementPrefActivity directly and taps its preferences through
 * LauncherSettingTest.tap. With pref_desktop_unlock_desktop stored as true beforehand, tapping the
 * lock entry must turn desktop lock on and unlock off. Tapping the how-to entry must leave a
 * dialog showing.
 */
package com.welrovan.os14.launcher.setting.pref;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.welrovan.os14.launcher.LauncherSettingTest;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Desktop screen management (no caller in the code: built directly): locking the desktop, the how-to help. */
@RunWith(RobolectricTestRunner.class)
public class ABCDesktopScreenManagementPrefActivityTest {

    @Test
    public void lockDesktopClearsUnlockAndHelpShowsADialog() {
        Context context = RuntimeEnvironment.getApplication();
        // Unlock starts as true so that the assertion after the tap shows the lock entry clearing
        // it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_desktop_unlock_desktop", true).commit();
        ABCDesktopScreenManagementPrefActivity activity =
                Robolectric.buildActivity(ABCDesktopScreenManagementPrefActivity.class).setup().get();
        LauncherSettingTest.tap(activity.getPreferenceScreen(), "pref_desktop_lock_desktop");
        assertTrue(SettingData.getDesktopLockDesktop(context));
        assertFalse(SettingData.getDesktopUnLockDesktop(context));

        LauncherSettingTest.tap(activity.getPreferenceScreen(), "pref_desktop_how_to_add_desktop");
        // A non-null, showing latest dialog after the how-to tap is taken as the help dialog.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
