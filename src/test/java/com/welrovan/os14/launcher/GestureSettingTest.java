/*
 * Drives the gesture screen of LauncherSetting to bind swipe-up to an installed app. Tapping the
 * preference starts AppChooserActivity. Choosing "open an app" and then the first app finishes the
 * chooser and stores the choice in SettingData. After a pause and resume, the preference's summary
 * must show that app's label.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A gesture is set from the settings' gesture screen: an app is chosen for it and shown as its summary. */
@RunWith(RobolectricTestRunner.class)
public class GestureSettingTest {

    @Test
    public void swipeUpOpensTheChosenApp() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        LauncherSetting setting = LauncherSettingTest.openSettings(context);
        PreferenceScreen gesture = LauncherSettingTest.openScreen(setting, "gesture");
        // Earlier starts are cleared, so the next started activity is the one the swipe-up tap
        // opens.
        shadowOf(setting).clearNextStartedActivities();
        Preference swipeUp = LauncherSettingTest.tap(gesture, "pref_guesture_swipe_up");
        AppChooserActivity chooser = HideAppsTest.build(AppChooserActivity.class, shadowOf(setting).getNextStartedActivity());

        // Tapping position 6 replaces the list in place, so the list is looked up again below.
        findList(chooser).performItemClick(null, 6, 6); // "open an app"
        ListView apps = findList(chooser);
        apps.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        // The stored action equals the position tapped, 6. The chosen app's package leads the
        // stored string.
        assertEquals(6, SettingData.getGuestureSwipeUp(context));
        assertTrue(SettingData.getNotificationAppsPkg(context, "pref_guesture_swipe_up_string").startsWith(notes.getPackageName()));

        // Pause and resume make the screen rebuild its summaries. The expected label is that of
        // LauncherApps' first activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(setting);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(setting);
        CharSequence label = context.getSystemService(android.content.pm.LauncherApps.class)
                .getActivityList(null, android.os.Process.myUserHandle()).get(0).getLabel();
        assertEquals("the summary names the app", label.toString(), swipeUp.getSummary().toString());
    }

    private static ListView findList(AppChooserActivity chooser) {
        // Assumes the chooser's content holds its ListView as the first child.
        return (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
    }
}
