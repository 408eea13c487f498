/*
 * Drives the launcher through one app install and one uninstall, checking both the workspace icon
 * and the favorites rows of the launcher's settings provider. An app installed before the launcher
 * starts must show up from the first load. A second app is announced afterwards through the
 * shadowed LauncherApps callbacks. Each change is awaited by polling for the icon before the
 * provider rows are counted.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Installing an app puts its icon on the home screen; uninstalling one takes its icon and row away. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeTest {

    /**
     * Counts favorites rows whose intent column contains the component's short flattened name. The
     * LIKE pattern wraps it in %, so any text around it in the stored intent still matches, and
     * the try block closes the cursor.
     */
    private static int rowsFor(Context context, ComponentName app) {
        try (Cursor c = context.getContentResolver().query(
                Uri.parse("content://com.welrovan.os14.launcher.settings/favorites"), null,
                "intent LIKE ?", new String[] {"%" + app.flattenToShortString() + "%"}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void installedAppIsAddedAndUninstalledAppIsRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) != null);

        // Installed after the launcher has started, so only the package-added notification below
        // can bring its icon in.
        ComponentName mail = HomeScreenTest.installApp(context, "com.example.mail", "Mail");
        shadowOf(context.getSystemService(LauncherApps.class)).notifyPackageAdded("com.example.mail");
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, mail) != null);
        assertNotNull("the new app's icon is on the home screen", HomeScreenTest.findIcon(launcher.mWorkspace, mail));
        assertEquals(1, rowsFor(context, mail));

        // The package is deleted from the package manager before the removal is announced, so it
        // is no longer listed when the removal callback arrives.
        shadowOf(context.getPackageManager()).deletePackage("com.example.notes");
        shadowOf(context.getSystemService(LauncherApps.class)).notifyPackageRemoved("com.example.notes");
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) == null);
        assertNull("the removed app's icon is gone", HomeScreenTest.findIcon(launcher.mWorkspace, notes));
        assertEquals(0, rowsFor(context, notes));
    }
}
