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
import com.welrovan.os14.launcher.LauncherTestAccess;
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
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeWidgetsTest {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** Saves a built-in widget (item type 5) with the given id on the first home page. */
    private void saveBuiltInWidget(int widgetId) {
        Robolectric.setupContentProvider(LauncherProvider.class, "com.welrovan.os14.launcher.settings");
        ContentValues values = new ContentValues();
        values.put("_id", 9000 + widgetId);
        values.put("itemType", 5);
        values.put("appWidgetId", widgetId);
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
        ComponentName clock = LauncherTestAccess.installApp(context, "com.example.clock", "Clock");
        IntentFilter alarms = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
        alarms.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(clock, alarms);
        saveBuiltInWidget(8090);
        Launcher launcher = LauncherTestAccess.startLauncher(context);
        LauncherTestAccess.waitFor(() -> WeatherTest.findFirst(launcher.getWindow().getDecorView(), DigitalClockWidget.class) != null);
        DigitalClockWidget widget = WeatherTest.findFirst(launcher.getWindow().getDecorView(), DigitalClockWidget.class);
        assertNotNull("the clock is on the home screen", widget);

        TextView time = widget.findViewById(R.id.zzz_time);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
        widget.findViewById(R.id.clickArea).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, started.getAction());
    }
}
