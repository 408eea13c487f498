/*
 * End-to-end Robolectric tests for the theme store as it is reached from the launcher. Each test
 * starts a theme server through StoreTestSupport, installs a Notes app, starts a Launcher, opens
 * the store and waits for the theme feed to fill. Tapping a feed card starts ThemeDetailActivity;
 * its button downloads and unzips the theme into StoragePaths.themeDir, and tapped again it starts
 * ThemePreviewActivity. The tests then check the files on disk and the shorter feed, and what
 * applying writes: settings, a broadcast, the wallpaper caught by the WallpaperManagerRecorder
 * shadow, and redrawn home icons. Others cover the customize panel's icon shape, recommendations
 * by shared tag and a prime theme refused to an unpaid user.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.BubbleTextView;
import com.welrovan.os14.launcher.FastBitmapDrawable;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.fragment.ThemePreviewConfigFragment;
import com.welrovan.theme.store.util.StoragePaths;
import com.welrovan.theme.store.view.ThemeFeedView;

import common.prefs.store.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import themestore.server.ThemeStoreServer;

/**
 * A theme tapped in the store feed (opened from the launcher) opens its detail screen, whose
 * button downloads and unzips it; applied, it draws the home screen's icons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerRecorder.class)
public class ThemeDownloadTest {
    private Application context;
    private ThemeStoreServer server;
    private ThemeFeedView feed;
    /**
     * Replaced by a fresh Launcher when a test restarts the home screen.
     */
    private Launcher launcher;
    /**
     * The app whose home icon shows the theme's effect.
     */
    private ComponentName notes;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Granted up front, so nothing the store does waits on a permission request.
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        server = StoreTestSupport.startServer(context);
        // The recorder keeps static fields, so they are cleared before each test.
        WallpaperManagerRecorder.reset();
        notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        launcher = HomeScreenTest.startLauncher(context);
        SimpleStoreActivity store = StoreTestSupport.openStore(launcher);
        feed = ((ThemeFragment) store.getSupportFragmentManager().findFragmentByTag("THEME")).getThemeFeedView();
        // The feed loads from the server asynchronously; every test needs at least one theme
        // listed.
        StoreTestSupport.waitFor(() -> feed.getThemeList().size() > 0);
    }

    @After
    public void tearDown() {
        // Closing the server frees it for the next test's startServer.
        server.close();
    }

    /** Taps the feed card of the theme named name and builds the detail screen it starts. */
    private ThemeDetailActivity openDetail(String name) {
        RecyclerView list = feed.getBinding().itemList;
        int position = 0;
        // Walks the feed to the named theme; a name not in the list ends with
        // IndexOutOfBoundsException from get.
        while (!feed.getThemeList().get(position).themeName.equals(name)) {
            position++;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder is created and bound by hand for the card's position, rather than waiting for
        // the list to lay out that row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        // The card's tap is recorded on the application, not run.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is handed to the new activity, so the chosen theme reaches it.
        return Robolectric.buildActivity(ThemeDetailActivity.class, started).setup().get();
    }

    @Test
    public void downloadButtonFetchesZipAndUnzipsTheme() throws Exception {
        ThemeDetailActivity detail = openDetail("Ocean");
        File themeFolder = new File(StoragePaths.themeDir, "Ocean");
        assertFalse(detail.isThemeDownloaded());

        detail.binding.downloadButton.performClick();
        // iconback.png appears only once the zip is unpacked, so its presence marks the end of the
        // whole download.
        StoreTestSupport.waitFor(() -> new File(themeFolder, "iconback.png").exists());

        // The unpacked theme must also hold its wallpaper.
        assertTrue(new File(themeFolder, "wallpaper.jpg").isFile());
        assertTrue(detail.isThemeDownloaded());
        // Once on disk the theme leaves the feed (only themes not yet downloaded are offered).
        feed.refresh();
        // The feed must drop to 5 themes now that Ocean is on disk.
        StoreTestSupport.waitFor(() -> feed.getThemeList().size() == 5);
        assertEquals(5, feed.getThemeList().size());
    }

    /** The pixels of the home screen's Notes icon. */
    private Bitmap homeIcon() {
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.getDragLayer(), notes) != null);
        // The icon is read as the bitmap of its FastBitmapDrawable, so two states can be compared
        // pixel by pixel.
        return ((FastBitmapDrawable) ((BubbleTextView) HomeScreenTest.findIcon(launcher.getDragLayer(), notes)).getIcon()).getBitmap();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // icons drawn with real pixels
    public void downloadedThemeOpensPreviewAndApplyThemesIconsAndWallpaper() throws Exception {
        // Taken before any theme is applied, as the baseline the themed icon must differ from.
        Bitmap plain = homeIcon();
        ThemeDetailActivity detail = openDetail("Forest");
        detail.binding.downloadButton.performClick();
        StoreTestSupport.waitFor(() -> detail.isThemeDownloaded()
                && new File(StoragePaths.themeDir, "Forest/iconback.png").exists());
        // Clears one recorded start from the application's queue before the next tap.
        shadowOf(context).getNextStartedActivity();

        // With the theme on disk, the same button now opens the preview.
        detail.binding.downloadButton.performClick();
        Intent previewIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, previewIntent).setup().get();
        // The theme's icon frame is loaded, so preview icons are drawn in it.
        StoreTestSupport.waitFor(() -> preview.themeUtil.themeMatchBeans.size() == 1);
        assertEquals(0, preview.themeUtil.iconThemeMatch);

        preview.binding.btnApply.performClick();
        // Applying stores the theme's package name and file name in the launcher's settings.
        assertEquals("com.welrovan.theme.Forest", SettingData.getThemePackageName(context));
        assertEquals("Forest", SettingData.getThemeFileName(context));
        Intent apply = null;
        // The loop keeps the last matching broadcast, so a repeated apply is judged by its latest
        // extras.
        for (Intent sent : shadowOf(context).getBroadcastIntents()) {
            if (sent.getAction().equals(context.getPackageName() + ".ACTION_APPLY_THEME")) {
                apply = sent;
            }
        }
        assertEquals("Forest", apply.getStringExtra("EXTRA_THEME_FILE_NAME"));
        // The same icon match index as the preview's is saved in the settings store.
        assertEquals(0, SettingsStore.getInstance(context).getInt(SettingsStore.getPrefsName(context), "icon_theme_match", -1));
        // The theme's wallpaper.jpg (1080x1920) becomes the home and lock wallpaper.
        StoreTestSupport.waitFor(() -> WallpaperManagerRecorder.lastBitmap != null);
        assertTrue(WallpaperManagerRecorder.lastBitmap != null);
        // Both flags together: the wallpaper is set for the home screen and the lock screen at
        // once.
        assertEquals(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK, WallpaperManagerRecorder.lastFlags);
        // The home screen's icons are drawn anew in the theme's icon frame, and stay so after a restart.
        HomeScreenTest.waitFor(() -> !homeIcon().sameAs(plain));
        Bitmap themed = homeIcon();
        assertFalse(themed.sameAs(plain));
        // A fresh Launcher must draw the same themed pixels, so the theme survives a restart.
        launcher = HomeScreenTest.startLauncher(context);
        assertTrue(homeIcon().sameAs(themed));
    }

    /** The shape button of the customize panel whose shape key is key, once the panel has laid it out. */
    private static RadioButton shapeButton(View view, String key) {
        // Searched depth first through the panel's views; null until the panel has laid out the
        // button.
        return (RadioButton) HomeScreenTest.findView(view, v -> v instanceof RadioButton
                && v.getTag() instanceof ThemePreviewConfigFragment.ShapeBean
                && ((ThemePreviewConfigFragment.ShapeBean) v.getTag()).getShapeKey().equals(key));
    }

    /** Downloads the theme named name from its detail screen, then taps the button again to open its preview. */
    private ActivityController<ThemePreviewActivity> openDownloadedPreview(String name) throws InterruptedException {
        ThemeDetailActivity detail = openDetail(name);
        detail.binding.downloadButton.performClick();
        // The first tap downloads and unzips; iconback.png marks both as done.
        StoreTestSupport.waitFor(() -> new File(StoragePaths.themeDir, name + "/iconback.png").exists());
        shadowOf(context).getNextStartedActivity();
        detail.binding.downloadButton.performClick();
        // The second tap's recorded start builds the preview, returned as a controller so a test
        // can recreate it.
        return Robolectric.buildActivity(ThemePreviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp") // a phone-sized screen leaves the shape pager room
    public void customizedIconShapeIsSavedOnApply() throws Exception {
        ThemePreviewActivity preview = openDownloadedPreview("Sunset").get();
        StoreTestSupport.waitFor(() -> preview.themeUtil.themeMatchBeans.size() == 1);

        preview.binding.btnCustomize.performClick();
        // The customize panel lays out its shape buttons asynchronously.
        StoreTestSupport.waitFor(() -> shapeButton(preview.binding.configContainer, "circle") != null);
        shapeButton(preview.binding.configContainer, "circle").setChecked(true);
        // Back closes the panel, keeping the chosen shape for apply.
        preview.onBackPressed();
        preview.binding.btnApply.performClick();

        SettingsStore prefs = SettingsStore.getInstance(context);
        assertEquals("circle", prefs.getStringMode(SettingsStore.getPrefsName(context), 0, "theme_icon_shape", null));
        // With a custom shape, the saved icon match is -1 instead of the theme's frame index.
        assertEquals(-1, prefs.getInt(SettingsStore.getPrefsName(context), "icon_theme_match", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void openCustomizePanelOutlivesARecreatedPreview() throws Exception {
        ActivityController<ThemePreviewActivity> controller = openDownloadedPreview("Sunset");
        controller.get().binding.btnCustomize.performClick();
        StoreTestSupport.waitFor(() -> shapeButton(controller.get().binding.configContainer, "circle") != null);

        // A rotation builds the screen anew, the system restoring the panel's fragment itself;
        // the panel still opens on the new screen.
        controller.recreate();
        ThemePreviewActivity again = controller.get();
        again.binding.btnCustomize.performClick();
        StoreTestSupport.waitFor(() -> shapeButton(again.binding.configContainer, "circle") != null);
        // The panel must open again on the new activity, not only on the first one.
        assertTrue(shapeButton(again.binding.configContainer, "circle") != null);
    }

    @Test
    public void detailRecommendsThemesSharingATagFirst() throws Exception {
        // Ocean is tagged Blue and Simple; of the others only Night and Stone are Simple.
        ThemeDetailActivity detail = openDetail("Ocean");
        // Recommendations load asynchronously; five are expected.
        StoreTestSupport.waitFor(() -> detail.getRecommendBeans().size() == 5);

        assertEquals(5, detail.getRecommendBeans().size());
        // The two themes sharing a tag may come in either order, so the first two are compared as
        // a set.
        java.util.Set<String> firstTwo = new java.util.HashSet<>();
        firstTwo.add(detail.getRecommendBeans().get(0).themeName);
        firstTwo.add(detail.getRecommendBeans().get(1).themeName);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Night", "Stone")), firstTwo);
    }

    @Test
    public void primeThemeIsNotDownloadedForUnpaidUser() throws Exception {
        ThemeDetailActivity detail = openDetail("Night");
        detail.binding.downloadButton.performClick();

        // The refusal starts the prime screen by action.
        Intent prime = shadowOf(context).getNextStartedActivity();
        assertEquals("com.welrovan.PrimeActivity", prime.getAction());
        // Lets pending background work finish, so a download would have had time to write its zip.
        StoreTestSupport.settle();
        assertFalse(new File(StoragePaths.themeDir, "Night.zip").exists());
    }
}
