/*
 * Runs the settings screens as a user without the unlock and checks each gate: tapping a paid
 * preference leaves it unchecked and starts the prime activity, free ones do their normal work,
 * the upsell on opening settings is limited by a stored timestamp, and confirming the buy dialog
 * leaves nothing purchased. Every check reads the next intent Robolectric recorded, so checks must
 * follow their taps in order, one intent per tap.
 */
package com.welrovan.os14.ad.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.welrovan.os14.launcher.ABCPrimeFeaturesPrefActivity;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.LauncherSettingTest;
import com.welrovan.os14.launcher.PrimeActivityShow;
import com.welrovan.os14.launcher.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Paid features stay locked for an unpaid user: gated settings open the prime screen, no purchase completes. */
@RunWith(RobolectricTestRunner.class)
public class PrimeHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes the next recorded start off the queue, so each call has to match exactly one gated
     * tap.
     */
    private static void assertPrimeScreenStarted(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("the prime screen opens", started);
        assertEquals(ABCPrimeFeaturesPrefActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void gatedSettingsStayOffAndOpenThePrimeScreen() {
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        // Reading the upsell start here also removes it from the queue, so later checks see only
        // their own intents.
        assertEquals("first open shows the upsell", PrimeActivityShow.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        LauncherSettingTest.tap(setting.getPreferenceScreen(), "pref_prime");
        assertPrimeScreenStarted(setting);

        // Tapping a nested PreferenceScreen returns it so its children can be tapped in turn.
        PreferenceScreen dock = (PreferenceScreen) LauncherSettingTest.tap(setting.getPreferenceScreen(), "dock");
        CheckBoxPreference widgets = (CheckBoxPreference) LauncherSettingTest.tap(dock, "pref_dock_allow_widgets_in_dock");
        assertFalse(widgets.isChecked());
        assertPrimeScreenStarted(setting);

        PreferenceScreen gesture = (PreferenceScreen) LauncherSettingTest.tap(setting.getPreferenceScreen(), "gesture");
        LauncherSettingTest.tap(gesture, "pref_guesture_pinch_in");
        assertPrimeScreenStarted(setting);
        // After the prime start the queue is empty, so the gated gesture did not also start its
        // chooser.
        assertEquals("the gesture's app chooser is not opened", null, shadowOf(setting).getNextStartedActivity());

        LauncherSettingTest.tap(gesture, "pref_guesture_swipe_up");
        assertFalse("a free gesture opens its chooser, not the prime screen", ABCPrimeFeaturesPrefActivity.class.getName()
                .equals(shadowOf(setting).getNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void upsellOnSettingsOpenIsShownAtMostOnceIn12Hours() {
        // The first call, with no stored time, counts as elapsed and the second right after does
        // not, so the first one stored a time.
        assertTrue(PrimeHelper.isIntervalElapsed(context, "pref_setting_show_prime_times"));
        assertFalse(PrimeHelper.isIntervalElapsed(context, "pref_setting_show_prime_times"));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("pref_setting_show_prime_times", System.currentTimeMillis() - 13 * 3600 * 1000L).commit();
        assertTrue(PrimeHelper.isIntervalElapsed(context, "pref_setting_show_prime_times"));
    }

    @Test
    public void buyingThroughThePrimeScreenCompletesNoPurchase() {
        Activity prime = Robolectric.buildActivity(ABCPrimeFeaturesPrefActivity.class).setup().get();
        // true means the feature is locked and the dialog is now showing.
        assertTrue(PrimeHelper.showPrimeDialogIfLocked(prime));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming does not unlock: no purchase flag is stored, and the dialog still shows on
        // the next call.
        LauncherSettingTest.clickPositive(dialog);
        assertFalse(AppUtil.isFeatureUnlock(prime));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("is_purchased"));
        assertTrue("still locked", PrimeHelper.showPrimeDialogIfLocked(prime));
    }

    @Test
    public void hiddenAppAndAppLockStayLocked() {
        LauncherSettingTest.openSettings(context); // the launcher is running
        Activity security = Robolectric.buildActivity(
                com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity.class).setup().get();
        PreferenceScreen securityList = ((android.preference.PreferenceActivity) security).getPreferenceScreen();
        // Each of the three gated boxes must stay off and start the prime screen once.
        for (String key : new String[] {"pref_common_lock_hidden_app", "pref_common_enable_app_lock", "pref_common_enable_private_folder"}) {
            CheckBoxPreference box = (CheckBoxPreference) LauncherSettingTest.tap(securityList, key);
            assertFalse(key, box.isChecked());
            assertPrimeScreenStarted(security);
        }
        assertFalse("setting the app-lock pattern waits for its gated box", securityList.findPreference("pref_app_lock").isEnabled());
    }
}
