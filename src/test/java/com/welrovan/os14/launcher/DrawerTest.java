package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;

import com.welrovan.os14.launcher.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app drawer opens from the home screen and lists the installed apps; premium stays locked. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerOpensWithTheInstalledAppsAndBackCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> !launcher.getModel().mBgAllAppsList.data.isEmpty());

        launcher.showAllApps(false);
        HomeScreenTest.waitFor(launcher::isAllAppsVisible);
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(Launcher.State.APPS_CUSTOMIZE, launcher.mState);
        assertEquals(notes, launcher.getModel().mBgAllAppsList.data.get(0).componentName);

        launcher.onBackPressed();
        HomeScreenTest.waitFor(() -> !launcher.isAllAppsVisible());
        assertEquals(Launcher.State.WORKSPACE, launcher.mState);
    }

    @Test
    public void premiumFeaturesStayLockedForAnUnpaidUser() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AppUtil.isFeatureUnlock(context));
        assertFalse(AppUtil.isPrimeAdRemove(context));
    }
}
