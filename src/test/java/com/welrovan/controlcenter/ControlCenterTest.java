/*
 * Starts OverlayService with overlay permission granted and expects it to show the control centre,
 * then measures and lays out the panel by hand at 1080×1920 so its bars have a real height for
 * touch input. Tests tap toggles and read the settings action that was started, change system
 * settings and volume through Robolectric, and drag slider bars with synthetic touch streams from
 * drag. The main looper is idled after each change so observers and posted work run before the
 * asserts.
 */
package com.welrovan.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.notificationtoolbar.OverlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import controlbar.ControlBarView;

/** The control centre, opened from the overlay service as the status bar and battery widget do. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {

    private Application context;
    private OverlayService service;
    private ControlCenterPanel panel;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Robolectric reports overlay permission as granted for the rest of the test.
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(OverlayService.class, new Intent(context, OverlayService.class))
                .create().startCommand(0, 1).get();
        assertTrue(service.isControlCenterShowing());
        panel = service.controlCenterView;
        // Gives the bars a nonzero height that drags can map onto; the brightness test asserts on
        // that height.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down, two moves and up at x = 5, 10 ms apart and sharing one down time, so the view sees a
     * single gesture; the halfway move gives it a point between the ends.
     */
    private static void drag(View bar, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, fromY, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, (fromY + toY) / 2, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 5, toY, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, toY, 0));
    }

    @Test
    public void openedPanelShowsAndTogglesOpenTheirSystemScreens() {
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(R.id.three).performClick();
        assertEquals(Settings.Panel.ACTION_WIFI, nextStartedAction());
        panel.findViewById(R.id.four).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, nextStartedAction());
        panel.findViewById(R.id.one).performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextStartedAction());
    }

    /** The action started, looking through the chooser used when nothing resolves the intent. */
    private String nextStartedAction() {
        Intent started = shadowOf(context).getNextStartedActivity();
        assertNotNull(started);
        if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
            // EXTRA_INTENT holds the intent the chooser wraps, whose action is the one that
            // matters.
            started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return started.getAction();
    }

    @Test
    public void airplaneModeChangeLightsItsToggle() {
        View airplane = panel.findViewById(R.id.one);
        assertTrue(!airplane.isActivated());
        // The panel is expected to observe this global setting; idling the main looper lets the
        // change notification be handled.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(airplane.isActivated());
    }

    @Test
    public void draggingBrightnessAndVolumeBarsChangesTheSystemValues() {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
        ControlBarView brightness = panel.findViewById(R.id.full_brightness_control_view);
        assertTrue("bar laid out", brightness.getHeight() > 0);
        // From the bottom pixel (height − 1) to the top: a full-range drag that should give the
        // maximum brightness, 255.
        drag(brightness, brightness.getHeight() - 1, 0);
        assertEquals(255, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        ControlBarView media = panel.findViewById(R.id.media_volume_control_view);
        // The media bar gets its own 100×400 layout, so the drag from 399 to 0 spans its whole
        // height.
        media.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        media.layout(0, 0, 100, 400);
        drag(media, 399, 0);
        // The top of the bar maps to the stream's maximum, whatever this device profile reports.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void autoBrightnessCheckWritesTheBrightnessMode() {
        android.widget.CheckBox auto = panel.findViewById(R.id.auto_brightness);
        // Flips whatever the starting state is; the stored mode should then be 1 when checked and
        // 0 when not.
        auto.setChecked(!auto.isChecked());
        int mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
        assertEquals(auto.isChecked() ? 1 : 0, mode);
    }

    @Test
    public void edgeButtonSettingsMoveTheButtonToTheChosenSide() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_enable_control_center", true).commit();
        settings.ControlCenterButtonSetting screen = Robolectric.buildActivity(settings.ControlCenterButtonSetting.class).setup().get();
        ((android.widget.RadioButton) screen.findViewById(android.R.id.button2)).performClick();
        assertTrue(context.getSharedPreferences("pref_control_center_prefernce", 0).getBoolean("pref_cc_button_left", false));
        // Robolectric only records the started service, so its intent is passed to onStartCommand
        // by hand, with start id 2.
        Intent restart = shadowOf(context).getNextStartedService();
        assertEquals(OverlayService.class.getName(), restart.getComponent().getClassName());
        service.onStartCommand(restart, 0, 2);
        View button = org.robolectric.util.ReflectionHelpers.getField(service, "edgeButton");
        assertNotNull("the edge button shows", button);
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) button.getLayoutParams();
        // Masks off the vertical bits so only the horizontal placement is compared.
        assertEquals(android.view.Gravity.LEFT, lp.gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void homeKeyClosesThePanel() {
        // A close-system-dialogs broadcast with reason homekey simulates the home press.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        // The second idle runs the clock one second further, so work posted with a delay also runs
        // before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }
}
