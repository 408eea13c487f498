package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;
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
        File ocean = new File(context.getExternalFilesDir(null), ".ThemePlay/Ocean");
        ocean.mkdirs();
        new FileOutputStream(new File(ocean, "wallpaper.jpg")).close();

        KKStoreTabHostActivity.launchStore(context, "MINE", 0, true);
        SimpleStoreActivity store = Robolectric.buildActivity(SimpleStoreActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        MineFragment mine = (MineFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        StoreTestSupport.waitFor(() -> mine.getTabViews().get(0) != null);
        MineThemeTabView page = (MineThemeTabView) mine.getTabViews().get(0);

        assertEquals(2, page.themes.size());
        ThemeItem downloaded = page.themes.get(1);
        assertEquals("Ocean", downloaded.themeName);
        assertFalse(downloaded.isCurrent);

        // Applying it (as the preview screen does) marks its card as the current theme.
        context.sendBroadcast(new Intent(context.getPackageName() + ".ACTION_APPLY_THEME")
                .putExtra("EXTRA_THEME_FILE_NAME", "Ocean").setPackage(context.getPackageName()));
        StoreTestSupport.waitFor(() -> downloaded.isCurrent);
        assertTrue(downloaded.isCurrent);
        assertFalse(page.themes.get(0).isCurrent);

        // Its card opens the apply screen for it.
        GridView grid = ReflectionHelpers.getField(page, "gridView");
        assertEquals(2, grid.getAdapter().getCount());
        android.view.View card = grid.getAdapter().getView(1, null, grid);
        card.findViewById(com.welrovan.theme.R.id.app_icon).performClick();
        Intent apply = shadowOf(store).getNextStartedActivity();
        assertEquals(ThemeApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("Ocean", ((ThemeItem) apply.getSerializableExtra("theme_data")).themeName);
    }

    @Test
    public void iconPackPageAppliesInstalledIconPack() throws Exception {
        ComponentName pack = new ComponentName("com.example.iconpack", "com.example.iconpack.Main");
        PackageInfo info = new PackageInfo();
        info.packageName = pack.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack.getPackageName();
        info.applicationInfo.nonLocalizedLabel = "Round Icons";
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(pack);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));

        // The settings' icon packs entry opens the Mine tab.
        KKStoreTabHostActivity.launchStore(context, "MINE", 1, true);
        SimpleStoreActivity store = Robolectric.buildActivity(SimpleStoreActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        MineFragment mine = (MineFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        mine.selectTab(3);
        StoreTestSupport.waitFor(() -> mine.getTabViews().get(3) != null);
        MineIconPackView page = (MineIconPackView) mine.getTabViews().get(3);
        GridView grid = ReflectionHelpers.getField(page, "gridView");
        assertEquals(1, grid.getAdapter().getCount());

        page.onItemClick(grid, null, 0, 0);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        StoreTestSupport.waitFor(() -> "com.example.iconpack".equals(SettingData.getThemePackageName(context)));

        assertEquals("com.example.iconpack", SettingData.getThemePackageName(context));
        boolean sent = false;
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            sent |= "com.example.iconpack".equals(intent.getStringExtra("EXTRA_THEME_PKG"));
        }
        assertTrue(sent);
    }
}
