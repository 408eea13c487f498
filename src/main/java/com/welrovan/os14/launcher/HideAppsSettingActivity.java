/*
 * Builds the hidden-apps settings screen in code from three preferences. The lock checkbox saves
 * itself. The pattern entry starts the pattern chooser. The gesture checkbox saves its state by
 * hand to the two-fingers-up setting. Premium gating applies to the lock checkbox only when
 * features are locked, and the gesture checkbox checks it in its own listener.
 */
package com.welrovan.os14.launcher;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.welrovan.os14.ad.billing.PrimeHelper;
import com.welrovan.os14.launcher.locker.ChooseLockPattern;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;
import com.welrovan.os14.launcher.util.AppUtil;

import common.prefs.store.SettingsStore;

/**
 * Hidden-apps preferences of the iOS model: ask for the unlock pattern before the hidden apps
 * show (premium, "pref_common_lock_hidden_app"), change that pattern, and open the hidden apps
 * with a two-finger swipe up on the desktop (premium; gesture action 13).
 */
public class HideAppsSettingActivity extends BaseSettingActivity {
    private static final String OPEN_HIDDEN_APPS_ACTION = "13";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.hide_apps_settings_title);
        // The screen is built with no XML, so every preference gets its key, title and state here.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        CheckBoxPreference lock = new CheckBoxPreference(this);
        lock.setKey("pref_common_lock_hidden_app");
        lock.setTitle(R.string.hide_apps_settings_lock);
        // The checkbox shows the current SettingData value, and its key lets it persist its own
        // changes.
        lock.setChecked(SettingData.getCommonLockHiddenApp(this));
        screen.addPreference(lock);

        Preference pattern = new Preference(this);
        pattern.setTitle(R.string.hide_apps_settings_pattern);
        pattern.setOnPreferenceClickListener(preference -> {
            // The chosen pattern comes back to this activity with request code 1100.
            ChooseLockPattern.startChooseLockActivity(this, 1100);
            // Returning true marks the click as handled.
            return true;
        });
        screen.addPreference(pattern);

        CheckBoxPreference gesture = new CheckBoxPreference(this);
        // The gesture checkbox saves nothing itself, and its listener writes the setting instead.
        gesture.setPersistent(false);
        gesture.setTitle(R.string.hide_apps_settings_gesture);
        // The box is checked only when the two-fingers-up action is 13, so any other saved action
        // shows it unchecked.
        gesture.setChecked(SettingData.getGuestureTwoFingersUp(this) == 13);
        gesture.setOnPreferenceChangeListener((preference, value) -> {
            // When openPrimeFeatures returns true, the change is rejected, the checkbox keeps its
            // old state and nothing is written.
            if (PrimeHelper.openPrimeFeatures(this)) {
                return false;
            }
            // Checking writes "13" and replaces any other two-fingers-up action, while unchecking
            // writes "0".
            SettingsStore.getInstance(this).put(SettingsStore.getDefaultName(this), "pref_guesture_two_fingers_up",
                    (Boolean) value ? OPEN_HIDDEN_APPS_ACTION : "0");
            // The static Workspace flag follows the checkbox, so the desktop sees the change
            // without a reload.
            Workspace.sTwoFingersUpDownOn = (Boolean) value;
            return true;
        });
        screen.addPreference(gesture);
        setPreferenceScreen(screen);

        // Only the lock checkbox gets setupPrimePreferenceClick, because the gesture checkbox
        // gates itself in its listener.
        if (!AppUtil.isFeatureUnlock(this)) {
            LauncherSetting.setupPrimePreferenceClick(this, lock);
        }
    }
}
