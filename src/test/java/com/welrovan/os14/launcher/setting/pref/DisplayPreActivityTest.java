/*
 * Tests DisplayPreActivity's night-mode controls, reached from LauncherSetting's night_mode entry
 * with request code 1112, or built directly. Dark mode is chosen by checking a radio button in the
 * preference's bound list row. The schedule preference is driven through its change listener after
 * start and end times relative to the current hour are stored. The end time goes through a
 * TimePickerDialog. Turning night mode on is expected to finish the activity and start it again.
 */
package com.welrovan.os14.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welrovan.os14.launcher.HideAppsTest;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.LauncherSettingTest;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Display / night mode: opened from the settings' night-mode entry; dark mode is stored and the screen restarts. */
@RunWith(RobolectricTestRunner.class)
public class DisplayPreActivityTest {

    @Test
    public void darkModeChoiceTurnsNightModeOnAndRestarts() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        LauncherSettingTest.tap(setting.getPreferenceScreen(), "night_mode");
        // Settings opens the display screen for a result, so both the intent and the request code
        // come from getNextStartedActivityForResult.
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(1112, started.requestCode);
        DisplayPreActivity display = HideAppsTest.build(DisplayPreActivity.class, started.intent);

        ListView list = display.getListView();
        // The adapter's items are the Preference objects themselves, so the loop compares by
        // identity and counts up to the dark-mode row's position.
        int position = 0;
        while (list.getAdapter().getItem(position) != display.findPreference("pref_display_dark_mode")) {
            position++;
        }
        // A fresh row is bound with no recycled view; checking display_mode_dark on it must store
        // night mode with no click or layout pass.
        View row = list.getAdapter().getView(position, null, list);
        ((RadioButton) row.findViewById(R.id.display_mode_dark)).setChecked(true);
        assertTrue(SettingData.getNightModeEnable(context));
        assertTrue("the screen restarts in the new mode", display.isFinishing());
        // The restart is a finish followed by a new start of DisplayPreActivity.
        assertEquals(DisplayPreActivity.class.getName(),
                shadowOf(display).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void scheduleTurnsNightModeOnOnlyInsideItsHours() {
        Context context = RuntimeEnvironment.getApplication();
        // Times are built from the current hour. At hour 10 the first window is 7:00 to 9:00,
        // already over, and the second is 9:00 to 11:59, which contains now. At hour 0 they are
        // 21:00 to 23:00 and 23:00 to 1:59, the second crossing midnight.
        java.util.Calendar now = java.util.Calendar.getInstance();
        int hour = now.get(java.util.Calendar.HOUR_OF_DAY);
        // a window that ended an hour ago, then one around now (either may cross midnight)
        SettingData.setNightModeStartTime(context, ((hour + 21) % 24) + ":00");
        SettingData.setNightModeEndTime(context, ((hour + 23) % 24) + ":00");
        DisplayPreActivity outside = org.robolectric.Robolectric.buildActivity(DisplayPreActivity.class).setup().get();
        android.preference.Preference schedule = outside.findPreference("pref_display_dark_mode_regular");
        // The listener must accept turning the schedule on, yet outside its window night mode
        // stays off and nothing restarts.
        assertTrue(schedule.getOnPreferenceChangeListener().onPreferenceChange(schedule, true));
        org.junit.Assert.assertFalse(SettingData.getNightModeEnable(context));
        org.junit.Assert.assertFalse("nothing to restart for", outside.isFinishing());

        SettingData.setNightModeStartTime(context, ((hour + 23) % 24) + ":00");
        SettingData.setNightModeEndTime(context, ((hour + 1) % 24) + ":59");
        // A new activity is built after the second window is stored, and its own schedule
        // preference is used.
        DisplayPreActivity inside = org.robolectric.Robolectric.buildActivity(DisplayPreActivity.class).setup().get();
        schedule = inside.findPreference("pref_display_dark_mode_regular");
        assertTrue(schedule.getOnPreferenceChangeListener().onPreferenceChange(schedule, true));
        assertTrue(SettingData.getNightModeEnable(context));
        assertTrue("restarts in the dark theme", inside.isFinishing());
    }

    @Test
    public void endTimePickedIsStoredAndShown() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayPreActivity display = org.robolectric.Robolectric.buildActivity(DisplayPreActivity.class).setup().get();
        android.preference.Preference end = LauncherSettingTest.tap(display.getPreferenceScreen(), "pref_night_mode_end_time");
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The picker is set to 7 and 5 and confirmed; both storage and summary read 7:05, with the
        // minutes padded to two digits and the hour not.
        picker.updateTime(7, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("7:05", SettingData.getNightModeEndTime(context));
        assertEquals("7:05", end.getSummary().toString());
    }
}
