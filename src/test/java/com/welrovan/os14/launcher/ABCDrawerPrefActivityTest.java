/*
 * Opens the drawer preferences the way a user does, through the main settings' drawer entry,
 * builds the activity that entry started, and checks that its dialogs and listeners write the
 * drawer settings read back through SettingData and shared preferences. openDrawerPrefs is public
 * and static so other tests can reuse it; change calls a preference's change listener directly,
 * skipping its UI, and returns whether the value was accepted.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.preference.Preference;
import android.widget.NumberPicker;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;

import common.prefs.store.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer preferences open from the settings' drawer entry and write the drawer's settings. */
@RunWith(RobolectricTestRunner.class)
public class ABCDrawerPrefActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The main settings' one drawer entry: it starts the drawer settings and opens no screen of its own. */
    public static ABCDrawerPrefActivity openDrawerPrefs(Context context) {
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        android.preference.PreferenceScreen entry = (android.preference.PreferenceScreen)
                LauncherSettingTest.tap(setting.getPreferenceScreen(), "drawer");
        assertNull("no nested screen", entry.getDialog());
        // Builds the drawer activity from the intent the entry started.
        return HideAppsTest.build(ABCDrawerPrefActivity.class, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void drawerGridDialogWritesRowsColumnsAndItemScale() {
        ABCDrawerPrefActivity drawer = openDrawerPrefs(context);
        // Before any change, landscape shows 3 x 6 and portrait 5 x 4.
        assertEquals("the default size", "3 x 6", drawer.findPreference("pref_drawer_landscape_grid_size").getSummary().toString());
        Preference grid = LauncherSettingTest.tap(drawer.getPreferenceScreen(), "pref_drawer_grid_size");
        assertEquals("5 x 4", grid.getSummary().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberpicker_left)).setValue(10);
        ((NumberPicker) dialog.findViewById(R.id.numberpicker_right)).setValue(8);
        LauncherSettingTest.clickPositive(dialog);
        assertEquals(10, SettingData.getDrawerGridRow(context));
        assertEquals(8, SettingData.getDrawerGridColumn(context));
        assertEquals("10 x 8", grid.getSummary().toString());
        // Both axes double against the 5 x 4 default (5/10 = 4/8 = 0.5); a read of the default 1
        // would mean nothing was stored.
        assertEquals("a denser grid shrinks the items to the default's share", 0.5f, context.getSharedPreferences(
                SettingsStore.getPrefName(context), 0).getFloat("drawer_item_scale_size", 1f), 0.001f);
    }

    @Test
    public void slideOrientationEnablesTheEffectOnlyWhenHorizontal() {
        ABCDrawerPrefActivity drawer = openDrawerPrefs(context);
        IconListPreference orientation = (IconListPreference) drawer.findPreference("pref_drawer_slide_orientation");
        Preference effect = drawer.findPreference("pref_drawer_transition_effect");
        // Each call returns true when the listener accepts the value; vertical disables the
        // transition effect and horizontal enables it again.
        assertTrue(change(orientation, "Vertical"));
        assertFalse(effect.isEnabled());
        assertTrue(change(orientation, "Horizontal"));
        assertTrue(effect.isEnabled());
    }
    @Test
    public void drawerIconScaleIsStoredForTheCurrentOrientation() {
        ABCDrawerPrefActivity drawer = openDrawerPrefs(context);
        // Read before the change to show the landscape value stays untouched.
        float land = SettingData.getDrawerIconScaleLand(context);
        LauncherSettingTest.tap(drawer.getPreferenceScreen(), "pref_drawer_icon_scale");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(80);
        LauncherSettingTest.clickPositive(dialog);
        assertEquals(1.2f, SettingData.getDrawerIconScalePort(context), 0.001f);
        assertEquals("landscape keeps its own scale", land, SettingData.getDrawerIconScaleLand(context), 0.001f);
        assertEquals("the summary shows what was stored", "120%", drawer.findPreference("pref_drawer_icon_scale").getSummary().toString());
        LauncherSettingTest.tap(drawer.getPreferenceScreen(), "pref_drawer_icon_scale");
        // Reopening reads the stored scale back into the seek bar, so 80 → 1.2 → 80 must
        // round-trip exactly.
        assertEquals("the dialog opens where it was left", 80,
                ((android.widget.SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar)).getProgress());
    }

    @Test
    public void lightOrDarkDrawerBackgroundMakesLabelsBlack() {
        ABCDrawerPrefActivity drawer = openDrawerPrefs(context);
        Preference style = drawer.findPreference("pref_drawer_bg_color_style");
        // A white label colour is seeded so the test can see whether a style change rewrites it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("pref_drawer_icon_label_color", 0xFFFFFFFF).commit();
        // Transparent keeps the white label.
        assertTrue(change(style, "Transparent"));
        assertEquals(0xFFFFFFFF, android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_drawer_icon_label_color", 0));
        // Light forces the labels to opaque black.
        assertTrue(change(style, "Light"));
        assertEquals(0xFF000000, android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_drawer_icon_label_color", 0));
    }

    private static boolean change(android.preference.Preference preference, Object value) {
        // Throws a NullPointerException when the preference has no listener, which fails the test.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }
}
