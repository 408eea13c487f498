/*
 * Builds the app library settings screen in code with two switches. Each switch is seeded from
 * SettingData when the screen is created and written back through SettingData on every change. The
 * static start method opens this screen from any context.
 */
package com.welrovan.os14.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * App library settings: whether the app library is shown, and whether a swipe up on the desktop
 * opens the app library (on) or the app drawer (off).
 */
public class LibrarySettingActivity extends BaseSettingActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LibrarySettingActivity.class);
        // A context that is not an activity has no task to start the activity in, so Android
        // requires FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.library_settings_title);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        SwitchPreference enable = new SwitchPreference(this);
        // The preference framework does not save this switch; the listener saves it through
        // SettingData, so the screen always shows SettingData's value rather than a key of its
        // own.
        enable.setPersistent(false);
        enable.setTitle(R.string.library_settings_enable);
        enable.setChecked(SettingData.getAppLibraryEnable(this));
        enable.setOnPreferenceChangeListener((preference, value) -> {
            SettingData.setAppLibraryEnable(this, (Boolean) value);
            return true;
        });
        screen.addPreference(enable);

        SwitchPreference swipeUp = new SwitchPreference(this);
        swipeUp.setPersistent(false);
        swipeUp.setTitle(R.string.library_settings_swipe_up);
        // The summary follows the checked state: on shows the library text and off shows the
        // drawer text, matching what a swipe up will open.
        swipeUp.setSummaryOn(R.string.library_settings_swipe_up_library);
        swipeUp.setSummaryOff(R.string.library_settings_swipe_up_drawer);
        swipeUp.setChecked(SettingData.getSwipeUpOpenAppLibraryOrDrawer(this));
        swipeUp.setOnPreferenceChangeListener((preference, value) -> {
            SettingData.setSwipeUpOpenAppLibraryOrDrawer(this, (Boolean) value);
            return true;
        });
        screen.addPreference(swipeUp);
        setPreferenceScreen(screen);
    }
}
