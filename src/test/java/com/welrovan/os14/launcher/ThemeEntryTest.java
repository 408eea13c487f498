/*
 * Opens the settings activity with a goto extra naming the theme screen, enters that screen and
 * calls the icon theme entry's click listener directly. It then checks that the started intent
 * targets the simple store on its THEME tab.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.SimpleStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher settings' icon theme entry opens the theme store. */
@RunWith(RobolectricTestRunner.class)
public class ThemeEntryTest {

    @Test
    public void iconThemeSettingOpensStoreOnThemeTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherSetting.class)
                .putExtra("extra_goto_key", "theme");
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
        Preference iconTheme = setting.findPreference("pref_icon_theme");
        assertNotNull(iconTheme);
        // Clicking the theme entry on the root screen enters the theme sub-screen before the icon
        // theme listener is called.
        setting.onPreferenceTreeClick(setting.getPreferenceScreen(), setting.findPreference("theme"));
        iconTheme.getOnPreferenceClickListener().onPreferenceClick(iconTheme);

        // getNextStartedActivity returns null if nothing was started, so a missing launch fails at
        // getComponent.
        Intent started = shadowOf(setting).getNextStartedActivity();
        assertEquals(SimpleStoreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("THEME", started.getStringExtra(KKStoreTabHostActivity.EXTRA_TAB));
    }
}
