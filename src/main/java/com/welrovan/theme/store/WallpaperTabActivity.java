/*
 * Hosts the wallpaper store's two pages, latest and category, in a ViewPager tied to a tab bar,
 * with a search button and, for four launcher package names only, a 3D wallpaper button.
 * selectPage keeps the pager and tab bar in step whether the user swipes or taps a tab. The
 * activity passes activity results and lifecycle steps to both page views, starts a config update,
 * and listens for a wallpaper online broadcast for as long as it exists.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.databinding.PlayWallpaperBinding;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.StoreUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WallpaperTabActivity extends Activity implements ViewPager.OnPageChangeListener {
    private PlayWallpaperBinding binding;
    private int currentPage;
    TabView latestView;
    TabView categoryView;
    /**
     * Once set, both views refresh at the next onStart and the flag is cleared.
     */
    boolean pendingRefresh;

    /**
     * Static and public, so other classes use it as the name of the 3D wallpaper setting.
     */
    public static String open3dKey = "open_wallpaper3d";

    private final ArrayList<View> pageViews = new ArrayList<>();
    BroadcastReceiver onlineReceiver;

    protected void selectPage(int index) {
        // The guard stops a loop: setCurrentItem calls onPageSelected, which calls back here with
        // an index that now equals currentPage.
        if (this.currentPage != index) {
            this.currentPage = index;
            this.binding.viewPager.setCurrentItem(index);
            this.binding.tabBar.selectTab(this.currentPage);
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Every result goes to both page views, so each must ignore request codes that are not its
        // own.
        latestView.onActivityResult(i, i2, intent);
        categoryView.onActivityResult(i, i2, intent);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate so the store helpers are ready before the activity starts
        // creating its views.
        StoreUtils.init();
        super.onCreate(bundle);
        this.binding = (PlayWallpaperBinding) DataBindingUtil.setContentView(this, R.layout.play_wallpaper_activity);
        // Value 1 is Android's portrait orientation constant.
        setRequestedOrientation(1);
        latestView = new WallpaperLatestView(this, null);
        categoryView = new WallpaperCategoryView(this, null, 0);
        // Only the category view gets the saved state.
        categoryView.initContent(bundle);

        Window window = getWindow();
        if(window!= null) {
            // The page views cover the screen, so the window background is removed and not drawn
            // beneath them.
            window.setBackgroundDrawable(null);
        }

        // Pages are added in tab order, so page index 0 is latest and index 1 is category,
        // matching the tab bar indices.
        this.pageViews.add(this.latestView);
        this.binding.tabBar.addTab(0, getString(R.string.store_latest), new WallpaperTabRippleListener(this));

        this.pageViews.add(this.categoryView);
        this.binding.tabBar.addTab(1, getString(R.string.category), new WallpaperPagerRippleListener(this));

        this.currentPage = 0;
        this.binding.viewPager.setAdapter(new WallpaperPagerAdapter(this.pageViews));
        this.binding.viewPager.setCurrentItem(this.currentPage);
        this.binding.tabBar.selectTab(this.currentPage);
        // Registered after the first page is set, so later swipes go through selectPage.
        this.binding.viewPager.addOnPageChangeListener(this);

        this.binding.searchButton.setOnClickListener(new WallpaperSearchListener(this));

        // Only these four package names show the 3D wallpaper button; in other builds it keeps its
        // layout visibility.
        boolean isPie = "launcher.pie.launcher".equals(this.getPackageName());
        boolean isMi = "launcher.mi.launcher".equals(this.getPackageName());
        boolean isNote10 = "launcher.note10.launcher".equals(this.getPackageName());
        boolean isD3d = "launcher.d3d.launcher".equals(this.getPackageName());
        if(isPie || isMi || isNote10 || isD3d){
            this.binding.wallpaper3dButton.setVisibility(View.VISIBLE);
            this.binding.wallpaper3dButton.setOnClickListener(new Wallpaper3dClickListener(this));
        }
        this.binding.tabBar.setViewPager(this.binding.viewPager);

        WpaperConfigService.startUpdate(this);

        this.onlineReceiver = new WallpaperOnlineReceiver(this);

        // Registered here and unregistered in onDestroy, so it is active for as long as the
        // activity exists.
        this.registerReceiver(this.onlineReceiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Both views get onShown on destroy; the null checks cover a create that failed before
        // they were made.
        if (this.categoryView != null) {
            this.categoryView.onShown();
        }
        if (this.latestView != null) {
            this.latestView.onShown();
        }

        try {
            // Any error from unregistering, such as a receiver that was never registered, is
            // ignored so destroy still completes.
            this.unregisterReceiver(this.onlineReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        selectPage(i);
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        // On every start both views get onHidden; the refresh only runs when pendingRefresh was
        // set.
        if (this.categoryView != null) {
            this.categoryView.onHidden();
        }
        if (this.latestView != null) {
            this.latestView.onHidden();
        }
        if (pendingRefresh) {
            if (this.latestView != null) {
                this.latestView.refresh();
            }
            if (this.categoryView != null) {
                this.categoryView.refresh();
            }
            pendingRefresh = false;
        }
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        // Both views get onReset each time the activity stops.
        if (this.categoryView != null) {
            this.categoryView.onReset();
        }
        if (this.latestView != null) {
            this.latestView.onReset();
        }
    }
}
