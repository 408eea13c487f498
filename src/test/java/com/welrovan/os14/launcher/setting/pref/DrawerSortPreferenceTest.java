/*
 * Opens the drawer preferences through ABCDrawerPrefActivityTest, then taps Sort apps to show
 * DrawerSortPreference in android.R.id.content. The sort IconListPreference is driven by calling
 * its change listener. Values 1 and 0 disable and enable the A-Z bar. Value 3 is refused and
 * starts the editor; once the fragment gets the result on request code 301, 3 is stored and the
 * bar is disabled.
 */
package com.welrovan.os14.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.welrovan.os14.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.welrovan.os14.launcher.ABCDrawerPrefActivityTest;
import com.welrovan.os14.launcher.LauncherSettingTest;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** Drawer sort, opened from the drawer settings' "Sort apps": the A-Z bar follows the sort, custom sort opens its editor. */
@RunWith(RobolectricTestRunner.class)
public class DrawerSortPreferenceTest {

    @Test
    public void sortOrderDrivesTheAZBarAndCustomOrderOpensTheEditor() {
        Activity host = ABCDrawerPrefActivityTest.openDrawerPrefs(RuntimeEnvironment.getApplication());
        // The tap puts the DrawerSortPreference fragment into the content container, and it is
        // then looked up by that container id.
        LauncherSettingTest.tap(((PreferenceActivity) host).getPreferenceScreen(), "pref_apps_sort_new_second");
        DrawerSortPreference sort = (DrawerSortPreference) host.getFragmentManager().findFragmentById(android.R.id.content);
        IconListPreference order = (IconListPreference) sort.findPreference("pref_apps_sort_new_second");
        Preference azBar = sort.findPreference("pref_drawer_enable_quick_A_Z_bar");

        assertTrue(change(order, "1"));
        assertFalse(azBar.isEnabled());
        assertTrue(change(order, "0"));
        assertTrue(azBar.isEnabled());

        // The listener returns false for 3, so the preference does not store it yet.
        assertFalse("custom order waits for the editor", change(order, "3"));
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals(DraggableGridViewPagerTestActivity.class.getName(), editor.getComponent().getClassName());
        // The editor's result is passed straight to the fragment with code 301 and null data, and
        // that alone must store 3.
        sort.onActivityResult(301, Activity.RESULT_OK, null);
        assertEquals("3", order.getSharedPreferences().getString("pref_apps_sort_new_second", null));
        assertFalse(azBar.isEnabled());
    }
    /**
     * Calls the preference's change listener as a user choice would, returning whether the
     * listener accepts the value.
     */
    private static boolean change(android.preference.Preference preference, Object value) {
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }
}
