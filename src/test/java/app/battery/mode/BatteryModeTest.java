/*
 * Robolectric tests open BatteryActivity the way the launcher does, click rows of its mode list,
 * and check the Settings.System values and the "battery_pref" preferences that result. openBattery
 * and modeList are shared helpers. After any change, modeList must be called again so the rows are
 * laid out and rebound. Posted work such as dialogs runs only when the main looper is idled, so
 * each click that posts work is followed by idle().
 */
package app.battery.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.battery.battery.BatteryActivity;
import com.welrovan.os14.launcher.HomeScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Battery modes as the battery widget opens them: a mode applied changes the system settings. */
@RunWith(RobolectricTestRunner.class)
public class BatteryModeTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The battery screen is started from a launcher activity, and the intent it actually fired is
     * captured and used to build the activity, so the test sees the same extras the app passes.
     */
    static BatteryActivity openBattery(Context context) {
        Activity launcher = HomeScreenTest.startLauncher(context);
        BatteryActivity.launch(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(BatteryActivity.class, started).setup().get();
    }

    static RecyclerView modeList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Robolectric does no layout pass, so the list is measured and laid out by hand; without
        // this getChildAt returns null. measure(0, 0) passes UNSPECIFIED specs, then the list is
        // laid out in a 1080 by 1920 box.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void applyingTheMovieModeChangesTheSettings() {
        BatteryActivity activity = openBattery(context);
        RecyclerView list = modeList(activity);
        // The list is expected to hold exactly four modes.
        assertEquals(4, list.getAdapter().getItemCount());

        // A click on the first row's ripple opens a confirmation dialog; idling the looper runs
        // the posted work so getLatestDialog can find it.
        list.getChildAt(0).findViewById(R.id.ripple).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.modify_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ContentResolver resolver = context.getContentResolver();
        // Expected values for the first mode: a 15000 ms screen timeout, manual brightness, and 5
        // percent of 255, which is 1275 / 100 = 12 with integer division.
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(5 * 255 / 100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        // Applying the first mode records -1001 as the selected mode id.
        assertEquals(-1001, context.getSharedPreferences("battery_pref", 0).getInt("selected_mode_id", 0));
        // The list is laid out again so its first row shows the rebound check box.
        list = modeList(activity);
        assertTrue("the applied mode is checked", ((CheckBox) list.getChildAt(0).findViewById(R.id.check_box)).isChecked());
    }

    @Test
    public void customModeIsSeededFromTheSystemThenEditedAndSaved() {
        ContentResolver resolver = context.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // The system values are set before the activity opens, so the custom mode seeded from them
        // has known numbers to check.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 178);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        BatteryActivity activity = openBattery(context);
        android.content.SharedPreferences prefs = context.getSharedPreferences("battery_pref", 0);
        assertEquals(50, prefs.getInt("screen_brightness", 0)); // 178 of 255 is 69 %: the 50 % band
        assertEquals(60000L, prefs.getLong("screen_timeout", 0));
        // Opening the screen alone leaves -1004 selected, the same value the permission test
        // expects when nothing is applied.
        assertEquals(-1004, prefs.getInt("selected_mode_id", 0));

        modeList(activity).getChildAt(3).findViewById(R.id.btn_edit).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1111, edit.requestCode & 0xffff); // the fragment's own code, under its index
        Activity editor = Robolectric.buildActivity(com.battery.activities.ModeEditActivity.class, edit.intent).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.selected_item)).setText("Night");
        ((CheckBox) editor.findViewById(R.id.checkbox_2)).setChecked(true);
        // The system timeout is changed while the editor is open. The assertion after saving only
        // passes if saving writes the mode's 60000 back over this 15000.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        editor.findViewById(R.id.btn_save).performClick();

        assertEquals("Night", prefs.getString("custom_mode_name", null));
        // Checking checkbox_2 is expected to save is_wifi_on as true.
        assertTrue(prefs.getBoolean("is_wifi_on", false));
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void withoutLeaveToWriteSettingsTheSystemScreenOpensInstead() {
        BatteryActivity activity = openBattery(context);
        // Sets the write-settings app op to errored for this app, so the write-settings check
        // fails before any mode can be applied.
        shadowOf(context.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), context.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        // Clears dialogs recorded by earlier steps, so the null check below only sees a dialog
        // opened by this click.
        org.robolectric.shadows.ShadowDialog.reset();
        modeList(activity).getChildAt(0).findViewById(R.id.ripple).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() == null);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The selected mode is still the one present on opening, so nothing was applied.
        assertEquals(-1004, context.getSharedPreferences("battery_pref", 0).getInt("selected_mode_id", 0));
    }
}
