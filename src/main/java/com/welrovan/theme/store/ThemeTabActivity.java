package com.welrovan.theme.store;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.midelor.util.LauncherUtils;
import com.welrovan.theme.R;
import com.welrovan.theme.databinding.ThemeTabBinding;

import java.util.ArrayList;

/**
 * The legacy theme screen: two pages, the online themes (ThemeLatestView) and the themes on this
 * device (MineThemeView), with search, refresh and a sort order for the online list.
 */
public class ThemeTabActivity extends AppCompatActivity {
    /** Logs grid sizing while set; off in this build. */
    public static boolean debugEnabled = false;
    /** Loads theme app previews ahead of showing them while set; off in this build. */
    public static boolean preloadResources = false;

    private ThemeTabBinding binding;
    /** The online themes page. */
    TabView themeView;
    private TabView mineView;
    private final ArrayList<View> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.theme_tab_activity);
        themeView = new ThemeLatestView(this, null);
        // The ViewPager is passed as parent so the XML layout params apply, with attachToRoot
        // false because the adapter adds the page itself.
        mineView = (TabView) LayoutInflater.from(this).inflate(R.layout.mineview, binding.viewPager, false);
        // Page order must match the tab order below: 0 is the online themes, 1 is this device's
        // themes.
        pages.add(themeView);
        pages.add(mineView);
        binding.viewPager.setAdapter(new WallpaperPagerAdapter(pages));
        binding.tabBar.addTab(0, getString(R.string.store_theme), new ThemeTabFirstRippleListener(this));
        binding.tabBar.addTab(1, getString(R.string.store), new ThemeTabSecondRippleListener(this));
        // Bound after both tabs exist so the pager's current page is styled.
        binding.tabBar.setViewPager(binding.viewPager);
        binding.searchButton.setOnClickListener(new ThemeSearchClickListener(this));
        binding.actionButton.setOnClickListener(new ThemeTabRefreshClickListener(this));
        binding.settingsButton.setOnClickListener(v -> showSortDialog());
        binding.guideButton.setVisibility(View.GONE);
        // Without the permission neither page loads here. The dialog cannot be cancelled and
        // closes only through its OK button.
        if (LauncherUtils.hasPermission(this)) {
            themeView.initContent(savedInstanceState);
            mineView.initContent(savedInstanceState);
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.theme_store_loading).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new ThemeTabStorageRequestListener(this)).show();
        }
    }

    /** Reloads both pages. */
    public static void refresh(ThemeTabActivity activity) {
        // Assumes onCreate has run, since both page fields are set there.
        activity.themeView.refresh();
        activity.mineView.refresh();
    }

    public void selectPage(int page) {
        binding.viewPager.setCurrentItem(page);
        // Also set directly, because setting the pager to the page it already shows does not call
        // onPageSelected.
        binding.tabBar.setCurrentTab(page);
    }

    public void selectTab(int tab) {
        selectPage(tab);
    }

    /** Lets the user pick the online list's order: most liked, or newest. */
    private void showSortDialog() {
        // Ids match labels by position: 0 is most liked, 1 is newest.
        int[] ids = {0, 1};
        String[] labels = {getString(R.string.sort_most_liked), getString(R.string.sort_newest)};
        ListView list = new ListView(this);
        // The dialog is created before the listener so the click listener can close it.
        Dialog dialog = new AlertDialog.Builder(this).setView(list).create();
        // The current sort type is passed so the chosen row can be marked.
        list.setAdapter(new ThemeOptionAdapter(this, ids, ThemeLatestView.getSortType(this), labels));
        list.setOnItemClickListener(new ThemeOptionClickListener(this, ids, dialog));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both pages get onShown as the screen goes away. In the wallpaper views this call lets go
        // of their list adapter.
        themeView.onShown();
        mineView.onShown();
    }
}
