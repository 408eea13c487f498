/*
 * Tests WallpaperSetActivity built straight from an intent that carries a WallpaperDataBean and a
 * prime flag. Also tests a wallpaper feed served from a hand-written list with missing keys.
 * WallpaperManagerRecorder stands in for WallpaperManager in this class and is reset before each
 * test, so lastBitmap shows only this test's set calls. tearDown closes the server
 * unconditionally, so each test must start one over its temp data folder.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;
import com.welrovan.theme.databinding.ThemeItemBinding;
import com.welrovan.theme.store.bean.WallpaperDataBean;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.view.WallpaperFeedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import themestore.server.ThemeStoreServer;

/** The wallpaper set screen's prime gate and failed picture, and wallpaper lists with missing keys. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerRecorder.class)
public class WallpaperRulesTest {
    private Application context;
    private ThemeStoreServer server;
    private File data;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        data = Files.createTempDirectory("theme-store").toFile();
        WallpaperManagerRecorder.reset();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The bean travels as "wallpaper_data" and the prime flag as "isPrimeWallpaper".
     */
    private WallpaperSetActivity openSetScreen(WallpaperDataBean bean, boolean prime) {
        Intent intent = new Intent(context, WallpaperSetActivity.class)
                .putExtra("wallpaper_data", bean).putExtra("isPrimeWallpaper", prime);
        return Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
    }

    /**
     * The set button is read through the activity's private binding field.
     */
    private static View setButton(WallpaperSetActivity set) {
        return ((ThemeItemBinding) ReflectionHelpers.getField(set, "binding")).actionButton;
    }

    @Test
    public void primeWallpaperIsNotSetForUnpaidUser() throws Exception {
        server = StoreTestSupport.startServer(context, data);
        WallpaperDataBean bean = new WallpaperDataBean();
        bean.name = "Lava";
        bean.imageUrl = server.baseUrl() + "files/wallpaper/Lava.jpg";
        WallpaperSetActivity set = openSetScreen(bean, true);
        // The button is enabled once the picture has loaded; waitFor polls isEnabled through the
        // method reference.
        StoreTestSupport.waitFor(setButton(set)::isEnabled);

        setButton(set).performClick();
        // With prime set, the tap starts an intent with the prime action instead of setting the
        // wallpaper.
        Intent prime = shadowOf(set).getNextStartedActivity();
        assertEquals("com.welrovan.PrimeActivity", prime.getAction());
        // settle gives a late wallpaper set time to reach the recorder before lastBitmap is
        // checked.
        StoreTestSupport.settle();
        assertNull(WallpaperManagerRecorder.lastBitmap);
        // The screen stays open, unlike after a successful set.
        assertFalse(set.isFinishing());
    }

    @Test
    public void pictureMissingOnServerShowsFailureAndCannotBeSet() throws Exception {
        server = StoreTestSupport.startServer(context, data);
        WallpaperDataBean bean = new WallpaperDataBean();
        bean.name = "Gone";
        bean.imageUrl = server.baseUrl() + "files/wallpaper/Gone.jpg";
        WallpaperSetActivity set = openSetScreen(bean, false);
        // The failed load of the missing picture is reported by a toast, which is waited for here.
        StoreTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.fail_load_pic), ShadowToast.getTextOfLatestToast());
        // Without a picture the set button stays disabled.
        assertFalse(setButton(set).isEnabled());
    }

    @Test
    public void wallpapersWithMissingKeysAreListedAndBind() throws Exception {
        // Both folders are needed, since a theme list must be present for the data folder to be
        // served as it is.
        new File(data, "wallpaper").mkdirs();
        new File(data, "theme").mkdirs();
        // A data folder with a theme list is served as it is (no sample catalogue).
        Files.write(new File(data, "theme/config.json").toPath(), "{\"themes\": []}".getBytes(StandardCharsets.UTF_8));
        // Bare has only id and name. Liked adds likes and a thumb URL for a file that is not in
        // the folder.
        Files.write(new File(data, "wallpaper/config.json").toPath(), ("{\"wallpapers\": ["
                + "{\"id\": \"1\", \"name\": \"Bare\"},"
                + "{\"id\": \"2\", \"name\": \"Liked\", \"likes\": 7, \"thumb_url\": \"{base}files/wallpaper/none.jpg\"}"
                + "]}").getBytes(StandardCharsets.UTF_8));
        server = StoreTestSupport.startServer(context, data);
        KKStoreTabHostActivity.launchStore(context, "WALLPAPER", 0, false);
        SimpleStoreActivity store = Robolectric.buildActivity(SimpleStoreActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        WallpaperFeedView feed = ((WallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("WALLPAPER"))
                .getWallpaperFeedView();
        StoreTestSupport.waitFor(() -> feed.getBeans().size() > 0);

        assertEquals(2, feed.getBeans().size());
        RecyclerView list = feed.getBinding().itemList;
        // Binding every position checks that a missing thumb, likes or keywords do not make a
        // card's bind throw.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
        }
        for (WallpaperDataBean bean : feed.getBeans()) {
            // Missing likes read as 0. keywords is an empty list, not null, or isEmpty would
            // throw.
            assertEquals(bean.name.equals("Liked") ? 7 : 0, bean.likes);
            assertTrue(bean.keywords.isEmpty());
        }
    }
}
