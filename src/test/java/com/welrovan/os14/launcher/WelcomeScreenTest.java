/*
 * Runs only the launcher's create step, with its settings provider registered. It finds the
 * welcome view as the nearest LauncherLoadingTermsView ancestor of the Go button and taps Go. It
 * then checks that the view is gone, the first-run flag is cleared and the guide activity is
 * started for a result.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** First run: the welcome/terms screen covers the home screen until "Go" is tapped. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void goHidesTheWelcomeScreenAndOpensTheGuide() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers LauncherProvider under the settings authority before the launcher is created.
        Robolectric.setupContentProvider(LauncherProvider.class, "com.welrovan.os14.launcher.settings");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).create().get();
        View terms = launcher.findViewById(R.id.go);
        LauncherLoadingTermsView welcome = null;
        // Walks up from the Go button through its parents, so the welcome view is found however
        // deeply Go is nested in it. welcome stays null if no ancestor matches.
        for (View v = terms; v != null; v = (View) v.getParent()) {
            if (v instanceof LauncherLoadingTermsView) {
                welcome = (LauncherLoadingTermsView) v;
                break;
            }
        }
        assertNotNull("the welcome screen shows on first run", welcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());

        // The logo's endless wave animation is dropped before it starts: Robolectric would run it forever.
        launcher.mHandler.removeCallbacksAndMessages(null);
        terms.performClick();
        // Two simulated seconds let the posted steps of the dismissal run before the view and the
        // preferences are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.GONE, welcome.getVisibility());
        // The flag defaults to true here, so this passes only if tapping Go stored false.
        assertFalse("the welcome screen is not shown again", context.getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE)
                .getBoolean("IsFirstRunWelcome", true));
        ShadowActivity.IntentForResult guide = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(IOSGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertEquals(1633, guide.requestCode);
    }
}
