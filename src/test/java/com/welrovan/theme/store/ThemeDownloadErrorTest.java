/*
 * Checks two ways a theme install can fail: the server has no zip at the theme's URL, and a file
 * named .zip that is not a zip. Each test clears the broadcasts recorded so far. It then asserts
 * that no theme folder or downloaded state remains and that no "installed theme" broadcast went
 * out. Setup starts the local server and builds the store activity once, so the store has started
 * in this process before any test runs.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.welrovan.theme.R;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.StoragePaths;
import com.welrovan.theme.store.util.ThemeUnzipTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import themestore.server.ThemeStoreServer;

/** Failed theme downloads leave no theme behind. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadErrorTest {
    private Application context;
    private ThemeStoreServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        server = StoreTestSupport.startServer(context);
        // The built activity is discarded; only what its start sets up is wanted.
        Robolectric.buildActivity(SimpleStoreActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Scans every broadcast recorded on the context since the last clear for the installed-theme
     * action, returning true on the first match and false for none.
     */
    private static boolean installedBroadcastSent(Application context) {
        for (Intent sent : shadowOf(context).getBroadcastIntents()) {
            if ("com.welrovan.themeaction_installed_theme".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void zipMissingOnServerLeavesThemeNotDownloaded() throws Exception {
        ThemeItem theme = new ThemeItem();
        theme.themeName = "Gone";
        theme.imgFilePath = StoragePaths.themeDir;
        // No zip of this name is put in the fresh data folder, so this URL points at a file the
        // server does not have.
        theme.zipUrl = server.baseUrl() + "files/theme/Gone.zip";
        // startDetail starts the detail activity from the context; that recorded intent is then
        // built, so the activity receives the theme.
        ThemeDetailActivity.startDetail(context, theme);
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        // Cleared after the detail screen is built, so only broadcasts caused by the download tap
        // are counted.
        shadowOf(context).clearBroadcastIntents();

        detail.binding.downloadButton.performClick();
        // A failed download leaves the button ready for another try.
        StoreTestSupport.waitFor(() -> detail.binding.downloadButton.getState() == 0);
        // After the button is ready again, settle runs the workers and the looper about a second
        // longer, so a late install or broadcast would still be caught.
        StoreTestSupport.settle();

        assertFalse(detail.isThemeDownloaded());
        assertFalse(installedBroadcastSent(context));
        // The button is back on its download label, not a progress or installed text.
        assertEquals(context.getString(R.string.download_status_download_button),
                detail.binding.downloadButton.getText().toString());
        detail.binding.downloadButton.performClick();
        // The state goes from 0, the ready state waited for above, to 1 on a tap.
        assertEquals("a tap tries again", 1, detail.binding.downloadButton.getState());
    }

    @Test
    public void fileThatIsNoZipIsNotInstalled() throws Exception {
        // The file has a .zip name but HTML content, so unzipping it must fail.
        File broken = new File(context.getCacheDir(), "Broken.zip");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("<html>not a zip</html>".getBytes("UTF-8"));
        }
        shadowOf(context).clearBroadcastIntents();
        // The unzip task is run directly, with no download; its target is a "Broken/" folder under
        // the theme dir. execute runs it off the main thread, hence the settle before the checks.
        new ThemeUnzipTask(broken.getPath(), StoragePaths.themeDir + "Broken/", context).execute();
        StoreTestSupport.settle();

        // A failed unzip must not leave its target folder behind.
        assertFalse(new File(StoragePaths.themeDir, "Broken").exists());
        assertFalse(installedBroadcastSent(context));
    }
}
