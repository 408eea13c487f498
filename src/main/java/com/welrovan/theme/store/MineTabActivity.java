/*
 * Activity that shows the user's own content as pager pages (theme list, wallpapers, a local
 * live-wallpaper list and icon packs), with a tab bar kept on the same page. It reads the current
 * theme package once in onCreate and passes it to the theme list and icon-pack views before their
 * initContent; onResume reads it again and, when it changed, updates and refreshes both. Lifecycle
 * events reach the three TabViews: onStart calls onHidden, onStop calls onReset, onDestroy calls
 * onShown, and activity results are forwarded. A receiver for five broadcast actions is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import Utils.AppUtils;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.util.StoreUtils;
import com.tortadex.wallpaper.MineWallpaperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MineTabActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * Index into pageViews of the page on screen.
     */
    private int currentPage;
    private ThemeTab tabBar;
    private ViewPager viewPager;
    TabView themeListView;
    TabView iconPackView;
    TabView wallpaperView;
    View wallpaperContainer;
    MineWallpaperRecyclerView wallpaperRecycler;
    /**
     * Pager positions follow insertion order: theme list 0, wallpaper 1, live-wallpaper list 2
     * when present, icon pack last.
     */
    ArrayList<View> pageViews = new ArrayList<>();

    private BroadcastReceiver themeChangeReceiver;
    /**
     * When true, onStart refreshes all three TabViews once and clears it.
     */
    boolean needsRefresh;

    String currentPkg;

    protected void selectTab(int page) {
        // currentPage is updated before setCurrentItem, so if the pager reports the change back
        // through onPageSelected, this guard ends the loop.
        if (currentPage != page) {
            if (viewPager != null) {
                currentPage = page;
                viewPager.setCurrentItem(currentPage);
                tabBar.setCurrentTab(currentPage);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each of the three TabViews sees every result; the live-wallpaper page is not a TabView
        // and gets none.
        themeListView.onActivityResult(requestCode, resultCode, data);
        iconPackView.onActivityResult(requestCode, resultCode, data);
        wallpaperView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // StoreUtils.init runs before super.onCreate, so whatever it configures is already in
        // place when the activity is created.
        StoreUtils.init();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_tab_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        currentPkg = ThemeUtils.getThemePackageName(this);
        themeListView = (TabView) LayoutInflater.from(this).inflate(R.layout.mineview, null);
        // For the icon-pack view, passing the package before initContent lets collectThemes flag
        // the applied entry during the first load.
        themeListView.onTitleChanged(currentPkg);
        themeListView.initContent(savedInstanceState);

        iconPackView = new MineIconPackView(this);
        iconPackView.onTitleChanged(currentPkg);
        iconPackView.initContent(savedInstanceState);

        // The wallpaper view gets no package, as it has no applied state here.
        wallpaperView = new MineWallpaperView(this, null);
        wallpaperView.initContent(savedInstanceState);

        wallpaperContainer = LayoutInflater.from(this).inflate(R.layout.item_wallpaper_minelist_layout, null);
        wallpaperRecycler = wallpaperContainer.findViewById(R.id.minewallpaper_list);
        wallpaperRecycler.setMineMode(true);
        wallpaperRecycler.setLocalOnly(true);
        wallpaperRecycler.setAutoLoad(true);
        wallpaperRecycler.setTopOffset(0);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }

        tabBar = findViewById(R.id.tab);
        viewPager = findViewById(R.id.pager);

        pageViews.add(themeListView);
        pageViews.add(wallpaperView);
        if (wallpaperContainer != null) {
            pageViews.add(wallpaperContainer);
        }
        pageViews.add(iconPackView);

        tabBar.addTab(0, getString(R.string.theme_store_recommend), new MineTabTabListenerA(this));
        tabBar.addTab(1, getString(R.string.theme_store_wallpaper), new MineTabTabListenerC(this));
        if (wallpaperContainer != null) {
            tabBar.addTab(2, getString(R.string.theme_store_livewallpaper), new MineTabTabListenerD(this));
        }
        tabBar.addTab(3, getString(R.string.theme_store_iconpack), new MineTabTabListenerB(this));

        Intent intent = getIntent();
        if (intent.getIntExtra("EXTRA_CURRENT_THEME", 0) == 3) {
            // Extra value 3 opens on the icon-pack page, whose position is looked up because it
            // shifts when the live-wallpaper page is absent; any other value or a missing extra
            // opens page 0.
            currentPage = pageViews.indexOf(iconPackView);
        } else {
            currentPage = 0;
        }

        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // The page is set before this activity becomes a pager listener, so the first selection
        // does not reach selectTab; the tab bar is told directly instead.
        viewPager.setCurrentItem(currentPage);

        tabBar.setCurrentTab(currentPage);
        tabBar.onPageSelected(currentPage);
        viewPager.addOnPageChangeListener(this);
        tabBar.setupWithViewPager(viewPager);

        themeChangeReceiver = new MineTabThemeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        filter.addAction("com.welrovan.themeaction_installed_theme");
        filter.addAction("action_download_and_apply_theme");
        filter.addAction("action_mine_data_change");
        filter.addAction("action_favorite_data_change");
        try {
            // A failed registration is only printed, so creation goes on.
            registerReceiver(themeChangeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (themeListView != null) {
            // For the icon-pack view, onShown releases its adapter and empties its lists.
            themeListView.onShown();
        }
        if (iconPackView != null) {
            iconPackView.onShown();
        }
        if (wallpaperView != null) {
            wallpaperView.onShown();
        }
        unregisterReceiver(themeChangeReceiver);
        AppUtils.clearInputMethodViews(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (themeListView != null) {
            TabView view = themeListView;
            if (view == null) throw null;
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (themeListView != null) {
            String pkg = ThemeUtils.getThemePackageName(this);
            // Only a changed package triggers work; both views then get it before reloading, so
            // their applied flags follow the new theme.
            if (!TextUtils.equals(currentPkg, pkg)) {
                currentPkg = pkg;
                themeListView.onTitleChanged(currentPkg);
                themeListView.refresh();
                if (iconPackView != null) {
                    iconPackView.onTitleChanged(currentPkg);
                    iconPackView.refresh();
                }
            }
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (themeListView != null) {
            themeListView.onHidden();
        }
        if (iconPackView != null) {
            iconPackView.onHidden();
        }
        if (wallpaperView != null) {
            wallpaperView.onHidden();
        }
        // A pending refresh is done here, so all three pages reload once the activity is visible
        // again.
        if (needsRefresh) {
            themeListView.refresh();
            iconPackView.refresh();
            wallpaperView.refresh();
            needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (themeListView != null) {
            themeListView.onReset();
        }
        if (iconPackView != null) {
            iconPackView.onReset();
        }
        if (wallpaperView != null) {
            wallpaperView.onReset();
        }
    }
}
