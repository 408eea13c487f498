/*
 * Robolectric tests of the Mine tab's pages in the theme store, each against a ThemeStoreServer
 * started and closed around it. One test covers a theme folder on the device: it becomes a card,
 * can be marked as the applied theme, and opens a stable apply screen. One installs a fake icon
 * pack and checks that choosing it recolours the home icons the pack names. One checks that the
 * wallpaper page lists saved images and hands a picked image to the system wallpaper, recorded by
 * WallpaperManagerRecorder. Images are written as small solid-colour JPEGs, and tabs are reached
 * through MineFragment.selectTab and getTabViews.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.BubbleTextView;
import com.welrovan.os14.launcher.FastBitmapDrawable;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.LauncherSettingTest;
import com.welrovan.os14.launcher.setting.data.SettingData;
import android.widget.GridView;

import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import themestore.server.ThemeStoreServer;

/** The Mine tab's store page lists the launcher's theme and the themes downloaded to the device. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private Application context;
    private ThemeStoreServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        server = StoreTestSupport.startServer(context);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void mineTabListsDownloadedThemesAndFollowsAppliedTheme() throws Exception {
        // A theme downloaded earlier: its folder in the store's theme folder.
        jpeg(new File(context.getExternalFilesDir(null), ".ThemePlay/Ocean/wallpaper.jpg"), Color.GREEN);

        // The store is opened from a running launcher, so the page can list the launcher's theme
        // ahead of the downloaded one.
        SimpleStoreActivity store = StoreTestSupport.openStore(HomeScreenTest.startLauncher(context));
        store.findViewById(com.welrovan.theme.R.id.mine_tab).performClick();
        StoreTestSupport.waitFor(() -> store.getSupportFragmentManager().findFragmentByTag("MINE") != null);
        MineFragment mine = (MineFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        StoreTestSupport.waitFor(() -> mine.getTabViews().get(0) != null);
        MineThemeTabView page = (MineThemeTabView) mine.getTabViews().get(0);

        // Two cards: index 0 is the launcher's theme and index 1 is the Ocean folder written
        // above.
        assertEquals(2, page.themes.size());
        ThemeItem downloaded = page.themes.get(1);
        assertEquals("Ocean", downloaded.themeName);
        assertFalse(downloaded.isCurrent);

        // Applying it (as the preview screen does) marks its card as the current theme.
        context.sendBroadcast(new Intent(context.getPackageName() + ".ACTION_APPLY_THEME")
                .putExtra("EXTRA_THEME_FILE_NAME", "Ocean").setPackage(context.getPackageName()));
        // The broadcast is handled after it is sent, so the test waits. It polls the same
        // ThemeItem object, which must have its flag changed in place.
        StoreTestSupport.waitFor(() -> downloaded.isCurrent);
        assertTrue(downloaded.isCurrent);
        // Applying Ocean also clears the flag on the launcher's theme, so only one card is
        // current.
        assertFalse(page.themes.get(0).isCurrent);

        // Its card opens the apply screen for it.
        GridView grid = ReflectionHelpers.getField(page, "gridView");
        // The grid shows one card for each theme in page.themes.
        assertEquals(2, grid.getAdapter().getCount());
        // getView with no view to reuse builds a new card for position 1, the Ocean theme.
        android.view.View card = grid.getAdapter().getView(1, null, grid);
        card.findViewById(com.welrovan.theme.R.id.app_icon).performClick();
        // The apply screen is started by the store activity, so its intent is read from that
        // activity's shadow.
        Intent apply = shadowOf(store).getNextStartedActivity();
        assertEquals(ThemeApplyActivity.class.getName(), apply.getComponent().getClassName());
        // Marked as downloaded, so the apply screen applies it from the theme folder (its name
        // and wallpaper.jpg) rather than as an installed theme app.
        assertTrue(((ThemeItem) apply.getSerializableExtra("theme_data")).installed);
        // The screen settles: after a layout its listener sizes the preview once, and no more passes
        // follow. It shows the theme's name.
        ThemeApplyActivity screen = Robolectric.buildActivity(ThemeApplyActivity.class, apply).setup().get();
        StoreTestSupport.settle();
        // A one-element array, because the lambda cannot change a local int.
        int[] passes = new int[1];
        android.view.View decor = screen.getWindow().getDecorView();
        // The listener is added only after the first settle, so it counts just the passes that
        // follow this requestLayout. Exactly one pass means the screen's own layout listener did
        // not trigger another.
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> passes[0]++);
        decor.requestLayout();
        StoreTestSupport.settle();
        assertEquals(1, passes[0]);
        android.widget.TextView title = screen.findViewById(com.welrovan.theme.R.id.apply_title);
        assertTrue(title.isShown());
        assertEquals("Ocean", title.getText().toString());
    }

    @Test
    public void iconPackPageAppliesInstalledIconPackToHomeIcons() throws Exception {
        // The pack: its resources from target/iconpack.apk, whose appfilter draws Notes red and Maps blue.
        ComponentName pack = new ComponentName("com.example.iconpack", "com.example.iconpack.Main");
        // A fake installed package carrying the pack's name and label.
        PackageInfo info = new PackageInfo();
        info.packageName = pack.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack.getPackageName();
        info.applicationInfo.nonLocalizedLabel = "Round Icons";
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(pack);
        // Registers an activity with the THEMES intent filter, which is what lets the pack appear
        // on the icon packs page.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        // AssetManager is created and given the APK path by reflection. The Resources built from
        // it are registered under the pack's package name, so resource lookups for that package
        // return them.
        AssetManager assets = AssetManager.class.newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath",
                ReflectionHelpers.ClassParameter.from(String.class, new File("target/iconpack.apk").getAbsolutePath()));
        ShadowPackageManager.resources.put(pack.getPackageName(), new Resources(assets,
                context.getResources().getDisplayMetrics(), context.getResources().getConfiguration()));
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        ComponentName maps = HomeScreenTest.installApp(context, "com.example.maps", "Maps");
        ComponentName clock = HomeScreenTest.installApp(context, "com.example.clock", "Clock");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        // Clock's icon is captured before the pack is applied and compared afterwards.
        Bitmap clockBefore = iconBitmap(launcher, clock);

        // Settings, Icon packs: the Mine tab's icon packs page.
        LauncherSetting setting = LauncherSettingTest.openSettings(launcher);
        // Opens the "theme" settings screen and taps its icon packs entry, which starts the store.
        LauncherSettingTest.tap(LauncherSettingTest.openScreen(setting, "theme"), "pref_icon_packs");
        SimpleStoreActivity store = Robolectric.buildActivity(SimpleStoreActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        MineFragment mine = (MineFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        // Tab 3 is the icon packs page, and its view is created only after the tab is selected.
        mine.selectTab(3);
        StoreTestSupport.waitFor(() -> mine.getTabViews().get(3) != null);
        MineIconPackView page = (MineIconPackView) mine.getTabViews().get(3);
        GridView grid = ReflectionHelpers.getField(page, "gridView");
        assertEquals(1, grid.getAdapter().getCount());

        // The item click is called directly with no view, for position 0, the only pack.
        page.onItemClick(grid, null, 0, 0);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the dialog's first entry applies the pack, as the waits that follow show.
        choice.getListView().performItemClick(null, 0, 0);
        StoreTestSupport.waitFor(() -> "com.example.iconpack".equals(SettingData.getThemePackageName(context)));
        // After the pack is stored, the workspace reloads; icons are read only once
        // mWorkspaceLoading is false.
        StoreTestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(launcher, "mWorkspaceLoading"));

        assertEquals("com.example.iconpack", SettingData.getThemePackageName(context));
        // Only the centre pixel is compared, so edges or masks around the icon do not affect the
        // colour check.
        assertEquals(Color.RED, center(iconBitmap(launcher, notes)));
        assertEquals(Color.BLUE, center(iconBitmap(launcher, maps)));
        assertTrue("an app the pack does not name keeps its icon", clockBefore.sameAs(iconBitmap(launcher, clock)));
    }

    /**
     * Finds the app's icon in the workspace and unwraps it to its bitmap; the casts throw if the
     * icon is a different kind of view or drawable.
     */
    private static Bitmap iconBitmap(Launcher launcher, ComponentName app) {
        return ((FastBitmapDrawable) ((BubbleTextView) HomeScreenTest.findIcon(launcher.mWorkspace, app)).getIcon()).getBitmap();
    }

    /**
     * For the 64 by 96 images written here, this reads the pixel at (32, 48).
     */
    private static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Writes a solid 64 by 96 image as a JPEG at quality 90, creating parent folders first. JPEG
     * is lossy, which is why the colour check below uses ranges instead of exact values.
     */
    private static File jpeg(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    @Config(shadows = WallpaperManagerRecorder.class)
    public void changeWallpaperPageListsSavedWallpapersAndSetsPickedImage() throws Exception {
        // The recorder's state is static, so it is reset before the test so that lastBitmap cannot
        // come from an earlier test.
        WallpaperManagerRecorder.reset();
        // The saved wallpaper sits in the store's wallpaper folder; the picked image lives in the
        // cache, outside that folder.
        File saved = jpeg(new File(context.getExternalFilesDir(null), ".ThemePlay/wallpaper/Saved.jpg"), Color.BLUE);
        File picked = jpeg(new File(context.getCacheDir(), "picked.jpg"), Color.RED);

        KKStoreTabHostActivity.launchStore(context, "MINE", 0, true);
        SimpleStoreActivity store = Robolectric.buildActivity(SimpleStoreActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        MineFragment mine = (MineFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        // Tab 1 is the wallpaper page, and its view is created after selection.
        mine.selectTab(1);
        StoreTestSupport.waitFor(() -> mine.getTabViews().get(1) != null);
        MineWallpaperView page = (MineWallpaperView) mine.getTabViews().get(1);
        RecyclerView list = findRecycler(page);
        // Two header cells (pick images, system chooser), then the saved wallpaper.
        assertEquals(3, list.getAdapter().getItemCount());

        // Position 2, the first cell after the two header cells, is the saved wallpaper; clicking
        // it opens the set screen for that file.
        cell(list, 2).performClick();
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved), open.getData());

        // The first header cell starts an ACTION_OPEN_DOCUMENT picker. Feeding it a result with
        // the picked file's Uri makes the store start the set screen for that Uri.
        cell(list, 0).performClick();
        Intent pick = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(store).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent set = shadowOf(store).getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), set.getData());

        WallpaperSetActivity setScreen = Robolectric.buildActivity(WallpaperSetActivity.class, set).setup().get();
        // The action button is reached through the screen's private binding field.
        android.view.View button = ((com.welrovan.theme.databinding.ThemeItemBinding) ReflectionHelpers.getField(setScreen, "binding")).actionButton;
        // The button must be enabled before it is clicked.
        StoreTestSupport.waitFor(button::isEnabled);
        button.performClick();
        // Finishing the screen marks the end of setting the wallpaper, after which the recorder
        // holds the bitmap.
        StoreTestSupport.waitFor(setScreen::isFinishing);
        // The picked (red) picture is the one set.
        int pixel = WallpaperManagerRecorder.lastBitmap.getPixel(0, 0);
        // Red above 200 and blue below 60 allow for JPEG error while still telling the red picked
        // image from the blue saved one.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    /** The laid-out cell at position (the adapter reads the holder's own position when binding). */
    private static android.view.View cell(RecyclerView list, int position) throws InterruptedException {
        // Waits until the list has laid out a holder for position, since the cell is read from
        // that laid-out holder.
        StoreTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView under group, or null
     * if there is none.
     */
    private static RecyclerView findRecycler(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof android.view.ViewGroup) {
                RecyclerView found = findRecycler((android.view.ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
