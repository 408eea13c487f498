/*
 * Robolectric tests that check eye protection through three entry points: the eye-protection
 * screen's switches, the control centre's checkbox and row in OverlayService, and
 * EyeProtectionScheduler's receiver. Each test sets the overlay grant with
 * ShadowSettings.setCanDrawOverlays before anything touches the filter. It then checks three
 * results: the default shared preferences, the isShowing flag of the static ScreenFilterOverlay
 * instance, and the alarms the shadow AlarmManager has recorded. The helpers below cover reading
 * that flag, clicking a row's switch and writing times in the stored form.
 */
package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.notificationtoolbar.OverlayService;
import com.welrovan.sidebar.view.ScreenFilterOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** Eye protection: the settings screen from the control centre, the screen filter and its schedule. */
@RunWith(RobolectricTestRunner.class)
public class EyeProtectionTest {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The overlay is kept in a static field that outlives a single test, so it is cleared
        // here; otherwise filterShown could see a window that an earlier test left showing.
        ScreenFilterOverlay.instance = null;
    }

    /**
     * Reads the overlay's private isShowing field by reflection. It returns false when no instance
     * has been created yet, so the checks work before the filter was ever requested.
     */
    private static boolean filterShown() {
        return ScreenFilterOverlay.instance != null
                && (Boolean) ReflectionHelpers.getField(ScreenFilterOverlay.instance, "isShowing");
    }

    /**
     * The click goes to the switchContainer view inside the row, found under the row's own id,
     * rather than to the row itself.
     */
    private static void tap(EyeProtectionActivity screen, int rowId) {
        screen.findViewById(rowId).findViewById(R.id.switchContainer).performClick();
    }

    /**
     * Hour unpadded, minute padded to two digits: 9:05 becomes "9:05" and 21:30 becomes "21:30".
     * This is the form every test stores as start and end times.
     */
    private static String time(Calendar c) {
        return c.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", c.get(Calendar.MINUTE));
    }

    @Test
    public void controlCentreSettingsRowOpensScreenWhoseSwitchShowsTheFilter() {
        ShadowSettings.setCanDrawOverlays(true);
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        // Called only for its effect; the boolean it returns is ignored, and controlCenterView is
        // used right after.
        service.isControlCenterShowing();
        service.controlCenterView.findViewById(R.id.container_settings_entry).performClick();
        // Takes the intent the settings row started off the application shadow, so it can be
        // checked and then used to build the screen.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(EyeProtectionActivity.class.getName(), started.getComponent().getClassName());

        EyeProtectionActivity screen = Robolectric.buildActivity(EyeProtectionActivity.class, started).setup().get();
        tap(screen, R.id.eye_protection_switch);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", false));
        assertTrue("filter window shown", filterShown());
        // A second tap on the same switch turns protection off again and must remove the filter.
        tap(screen, R.id.eye_protection_switch);
        assertFalse(filterShown());
    }

    @Test
    public void withoutOverlayGrantSwitchAsksForItAndStaysOff() {
        ShadowSettings.setCanDrawOverlays(false);
        EyeProtectionActivity screen = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        tap(screen, R.id.eye_protection_switch);
        // The permission request is started by the activity, so it is read from the activity's
        // shadow rather than the application's.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertNotNull(asked);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", asked.getAction());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", false));
        assertFalse(filterShown());
    }

    @Test
    public void scheduleShowsFilterInsideItsWindowAndSetsTheNextAlarm() {
        ShadowSettings.setCanDrawOverlays(true);
        // The window runs from one hour ago to one hour ahead. For example, at 14:20:45 the stored
        // times are "13:20" and "15:20".
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, 1);
        // commit writes synchronously, so the screen built next reads these times.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_protection_start_time", time(start))
                .putString("pref_protection_end_time", time(end)).commit();
        EyeProtectionActivity screen = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        tap(screen, R.id.eye_protection_timing_switch);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_protection_timing", false));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull("alarm for the end time", shadowOf(alarms).peekNextScheduledAlarm());
        long at = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        // The alarm must lie in the future and no later than the end Calendar. In the example the
        // trigger falls after 14:20:45 and at or before 15:20:45, which admits an end alarm set on
        // the minute.
        assertTrue(at > System.currentTimeMillis() && at <= end.getTimeInMillis());

        // The receiver is called directly with ACTION_APPLY instead of going through broadcast
        // delivery.
        new EyeProtectionScheduler().onReceive(context, new Intent(EyeProtectionScheduler.ACTION_APPLY));
        assertTrue("inside the window the filter shows", filterShown());
        // Inside the window the scheduler also stores eye protection as on, not just the window.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", false));
    }

    @Test
    public void outsideTheWindowIncludingOneOverMidnightTheFilterHides() {
        ShadowSettings.setCanDrawOverlays(true);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, -1);
        // start one hour ahead, end one hour ago: the window runs over midnight and misses now
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_protection_timing", true).putBoolean("pref_eye_protection", true)
                .putString("pref_protection_start_time", time(start))
                .putString("pref_protection_end_time", time(end)).commit();
        // With timing and eye protection both stored as on, this shows the filter first, so the
        // scheduler has a visible filter to hide.
        ScreenFilterOverlay.getInstance(context).showIfEnabled();
        assertTrue(filterShown());
        new EyeProtectionScheduler().onReceive(context, new Intent(EyeProtectionScheduler.ACTION_APPLY));
        assertFalse(filterShown());
        // The default here is true, so this passes only if false was actually written, not merely
        // when the key is absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", true));
    }

    @Test
    public void controlCentreCheckBoxTurnsTheFilterOnAndOff() {
        ShadowSettings.setCanDrawOverlays(true);
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        service.isControlCenterShowing();
        android.widget.CheckBox box = service.controlCenterView.findViewById(R.id.eye_protection_button);
        // setChecked fires the box's listener without a click, which is enough to turn on the
        // preference and the filter.
        box.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", false));
        assertTrue(filterShown());
        box.setChecked(false);
        assertFalse(filterShown());
    }

    @Test
    public void controlCentreCheckBoxWithoutOverlayGrantStaysOff() {
        ShadowSettings.setCanDrawOverlays(true);
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        service.isControlCenterShowing();
        // The grant is present while the service and its control centre are built and is taken
        // away only before the box is checked, so only the checkbox path meets the missing grant.
        ShadowSettings.setCanDrawOverlays(false);
        android.widget.CheckBox box = service.controlCenterView.findViewById(R.id.eye_protection_button);
        box.setChecked(true);
        // The box is put back to unchecked rather than left showing a state that was refused.
        assertFalse(box.isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", false));
        assertFalse(filterShown());
    }
}
