/*
 * Checks built-in widgets on the Launcher's home screen. One is written straight into the
 * launcher's favorites table before start-up; the others are added through
 * WidgetAddTest.pickWidget or constructed directly. Each test clicks the widget's views, then
 * checks the started intent or the system setting that changed. Robolectric shadows stand in for
 * the package manager, battery broadcasts, audio, app ops and system settings.
 */
package com.welrovan.os14.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.AlarmClock;
import android.widget.TextView;

import com.weather.widget.WeatherTest;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherProvider;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Built-in home-screen widgets, saved on the home screen and shown by the Launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // the home grid needs room for a 4x2 widget
public class HomeWidgetsTest {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** Saves a built-in widget (item type 5) with the given id on the first home page. */
    private void saveBuiltInWidget(int widgetId) {
        // Starts LauncherProvider under its authority before the insert so the content resolver
        // can reach it.
        Robolectric.setupContentProvider(LauncherProvider.class, "com.welrovan.os14.launcher.settings");
        ContentValues values = new ContentValues();
        // The row id is derived from the widget id, so widgets saved with different ids get
        // different rows.
        values.put("_id", 9000 + widgetId);
        values.put("itemType", 5);
        values.put("appWidgetId", widgetId);
        // Container -100, screen 0 and cell (0, 0) give the position; the 4 × 2 span needs the
        // screen size set in @Config.
        values.put("container", -100);
        values.put("screen", 0);
        values.put("cellX", 0);
        values.put("cellY", 0);
        values.put("spanX", 4);
        values.put("spanY", 2);
        context.getContentResolver().insert(Uri.parse("content://com.welrovan.os14.launcher.settings/favorites"), values);
    }

    @Test
    public void savedClockWidgetShowsTheTimeAndOpensTheClockApp() throws Exception {
        ComponentName clock = HomeScreenTest.installApp(context, "com.example.clock", "Clock");
        // Gives the installed clock app a SHOW_ALARMS filter with the default category, so the
        // widget's implicit alarms intent resolves to it.
        IntentFilter alarms = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
        alarms.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(clock, alarms);
        saveBuiltInWidget(8090);
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // The home screen fills in after start-up, so the test polls until the clock widget can be
        // found.
        HomeScreenTest.waitFor(() -> WeatherTest.findFirst(launcher.getWindow().getDecorView(), DigitalClockWidget.class) != null);
        DigitalClockWidget widget = WeatherTest.findFirst(launcher.getWindow().getDecorView(), DigitalClockWidget.class);
        assertNotNull("the clock is on the home screen", widget);

        TextView time = widget.findViewById(R.id.zzz_time);
        // Runs pending main-looper work before reading the time, which must then be two digits, a
        // colon and two digits.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
        widget.findViewById(R.id.clickArea).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, started.getAction());
    }

    @Test
    public void batteryWidgetFromTheListOpensBatteryModesFollowsTheLevelAndOpensControlCentre() throws Exception {
        // the observer is one per process; an earlier test's one watches an earlier application
        org.robolectric.util.ReflectionHelpers.setStaticField(com.welrovan.os14.launcher.util.BatteryObserved.class, "sInstance", null);
        // The sticky broadcast with level 57 of 100 is in place before the launcher starts, so a
        // receiver registered later still gets it.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 57).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        Launcher launcher = HomeScreenTest.startLauncher(context);
        com.welrovan.os14.launcher.WidgetAddTest.pickWidget(launcher, 4);
        com.welrovan.os14.widget.battery.BatteryWidget widget = WeatherTest.findFirst(launcher.mWorkspace,
                com.welrovan.os14.widget.battery.BatteryWidget.class);
        widget.findViewById(R.id.battery_view).performClick();
        assertEquals(com.battery.battery.BatteryActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Registers the observer's receiver explicitly before the level changes.
        com.welrovan.os14.launcher.util.BatteryObserved.getBatteryObserved(launcher).registerReceiver();
        TextView level = widget.findViewById(R.id.battery_level_text);
        // The new level of 42 out of 100 must show as "42%".
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 42).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("42%", level.getText().toString());

        // Before overlay permission is granted, the button opens settings at the control-centre
        // preference.
        widget.findViewById(R.id.control_center_button).performClick();
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals("pref_control_center", settings.getStringExtra("extra_goto_key"));
        // With permission granted and OverlayService created, the same button must show the
        // control-centre view instead.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        com.welrovan.os14.notificationtoolbar.OverlayService service = Robolectric
                .buildService(com.welrovan.os14.notificationtoolbar.OverlayService.class).create().get();
        widget.findViewById(R.id.control_center_button).performClick();
        assertEquals(android.view.View.VISIBLE, service.controlCenterView.getVisibility());
    }

    @Test
    public void weatherWidgetFromTheListOpensTheWeatherScreen() {
        Launcher launcher = HomeScreenTest.startLauncher(context);
        com.welrovan.os14.launcher.WidgetAddTest.pickWidget(launcher, 6);
        WeatherTest.findFirst(launcher.mWorkspace, com.welrovan.os14.widget.weather.WeatherWidgetView.class).widgetContainer.performClick();
        assertEquals(com.weather.widget.WidgetWeatherActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weatherWidgetShowsTheStoredWeatherWithoutAForecast() throws Exception {
        // Stores a city, condition code and temperature but no forecast; the widget must still
        // show the temperature string as stored.
        context.getSharedPreferences("widget_weather_preference", 0).edit().putString("city_key", "tokyo")
                .putString("city_name", "Tokyo").putInt("info_code", 30).putString("info_temperature", "57°F").commit();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        com.welrovan.os14.launcher.WidgetAddTest.pickWidget(launcher, 6);
        android.view.View widget = WeatherTest.findFirst(launcher.mWorkspace, com.welrovan.os14.widget.weather.WeatherWidgetView.class);
        TextView temperature = widget.findViewById(R.id.weatherview_temp);
        HomeScreenTest.waitFor(() -> temperature.getText().length() > 0);
        assertEquals("57°F", temperature.getText().toString());
    }

    @Test
    public void switchWidgetStepsRingerAndBrightnessAndOpensItsSettings() {
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // Built directly, without being placed on the home screen.
        WifiSwitchWidget widget = new WifiSwitchWidget(launcher);
        android.media.AudioManager audio = (android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Starting from normal ringer mode, one click on this icon must step to vibrate.
        audio.setRingerMode(android.media.AudioManager.RINGER_MODE_NORMAL);
        widget.findViewById(R.id.wifi_control_rotate_icon).performClick();
        assertEquals(android.media.AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        // Allowing WRITE_SETTINGS through app ops lets the widget change system brightness.
        android.app.AppOpsManager ops = context.getSystemService(android.app.AppOpsManager.class);
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(),
                context.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        // Manual brightness mode (0) at level 100; one click on the airplane icon must set the
        // level to 128.
        android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 100);
        widget.findViewById(R.id.wifi_control_airplane_icon).performClick();
        assertEquals(128, android.provider.Settings.System.getInt(context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, -1));

        widget.findViewById(R.id.wifi_control_settings_button).performClick();
        // The settings button must start an activity carrying WidgetId 15, and that intent is then
        // used to build SettingSwitchActivity.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(15, started.getIntExtra("WidgetId", 0));
        com.welrovan.os14.switchwidget.SettingSwitchActivity screen =
                Robolectric.buildActivity(com.welrovan.os14.switchwidget.SettingSwitchActivity.class, started).setup().get();
        android.widget.GridLayout grid = WeatherTest.findFirst(screen.getWindow().getDecorView(), android.widget.GridLayout.class);
        // Rotation starts enabled, so clicking the Rotation lock cell must write 0.
        android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 1);
        android.view.ViewGroup rotationLock = (android.view.ViewGroup) grid.getChildAt(6); // the default order's "Tiltlock"
        // The cell's second child is its label, which is checked before the click so that a change
        // in order fails here.
        assertEquals("Rotation lock", ((android.widget.TextView) rotationLock.getChildAt(1)).getText().toString());
        rotationLock.performClick();
        assertEquals(0, android.provider.Settings.System.getInt(context.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, -1));
    }
}
