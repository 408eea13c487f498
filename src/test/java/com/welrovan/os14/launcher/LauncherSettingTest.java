package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen opens from the Launcher's settings button and shows its screens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {

    /** Clicks the Launcher's settings button and builds the settings activity it starts. */
    static LauncherSetting openSettings(Context context) throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher(context);
        launcher.findViewById(R.id.settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the settings button starts an activity", started);
        assertEquals(LauncherSetting.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherSetting.class, started).setup().get();
    }

    @Test
    public void settingsButtonOpensSettingsWithItsScreens() throws Exception {
        LauncherSetting setting = openSettings(RuntimeEnvironment.getApplication());
        assertTrue(setting.findPreference("desktop") instanceof PreferenceScreen);
        assertTrue(setting.findPreference("more") instanceof PreferenceScreen);
        assertNotNull(setting.findPreference("pref_prime"));
    }
}
