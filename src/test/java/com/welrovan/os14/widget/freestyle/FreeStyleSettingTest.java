/*
 * Walks through free-style widget setup for widget id 77. The style picker starts the settings
 * screen for a result. The settings screen saves its values under keys that begin with the id and
 * returns RESULT_OK. The test passes that result back to the picker with receiveResult and expects
 * a create broadcast for the same id.
 */
package com.welrovan.os14.widget.freestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Setting up a free-style app widget: pick a style, set it up, and the launcher is told to create it. */
@RunWith(RobolectricTestRunner.class)
public class FreeStyleSettingTest {

    @Test
    public void pickedStyleIsSetUpAndTheWidgetCreated() {
        Application context = RuntimeEnvironment.getApplication();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // 77 serves as the app widget id, the request code and the prefix of the saved keys.
        FreeStyleSelectStyleActivity.launch(launcher, 77, true, false);
        FreeStyleSelectStyleActivity select = Robolectric.buildActivity(FreeStyleSelectStyleActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Picking style 0 must start the settings screen for a result, with request code 77 and
        // widget_style 0.
        select.findViewById(R.id.style_0).performClick();
        ShadowActivity.IntentForResult setup = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(77, setup.requestCode);
        assertEquals(0, setup.intent.getIntExtra("widget_style", -1));

        FreeStyleSettingActivity settings = Robolectric.buildActivity(FreeStyleSettingActivity.class, setup.intent).setup().get();
        ((android.widget.SeekBar) settings.findViewById(R.id.seekbar_width)).setProgress(1);
        settings.findViewById(R.id.done).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Any saved key that begins with "77free_style" counts.
        assertTrue("the widget's app count is saved", context.getSharedPreferences(
                "free_style_share_pre", 0).getAll().keySet().stream().anyMatch(k -> k.startsWith("77free_style")));
        // The default of 4 makes a missing key fail; progress 1 is expected to be stored as 3.
        assertEquals("the width is saved in quarters", 3, context.getSharedPreferences("free_style_share_pre", 0)
                .getInt("77free_style_grid_column_size", 4));

        // Delivers the settings screen's result intent to the picker as if returning from it.
        shadowOf(select).receiveResult(setup.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        boolean created = false;
        // The action must match and the broadcast must carry appWidgetId 77; any one such
        // broadcast is enough.
        for (Intent sent : shadowOf(context).getBroadcastIntents()) {
            created |= "com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE".equals(sent.getAction())
                    && sent.getIntExtra("appWidgetId", 0) == 77;
        }
        assertTrue("the launcher is told to create the widget", created);
    }
}
