/*
 * Shows the wallpapers of one category in a list. The category name arrives as a String in the
 * "wallpaper_data" extra and becomes the title. The cached wallpaper JSON is parsed, entries of
 * other categories are removed, and the rest go to WallpaperAdapter, which also supplies the
 * layout manager and the item decoration. onDestroy clears both the list and the adapter's data.
 */
package com.welrovan.theme.store;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welrovan.theme.databinding.ListHeaderBinding;
import com.welrovan.theme.store.util.StoreUtils;
import com.welrovan.theme.store.bean.WallpaperBean;
import com.umeng.analytics.MobclickAgent;

import Utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperEachCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private List<WallpaperBean> wallpapers;

    WallpaperAdapter adapter;

    ListHeaderBinding binding;

    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // StoreUtils.init() runs before super.onCreate.
        StoreUtils.init();
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.wallpaper_each_category_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFFFAFAFA);
        }

        AppUtils.setStatusBarDarkMode(this);

        // The extra must be a non-null String: it is cast straight to String, and trim() is called
        // on it whenever there are wallpapers to filter.
        category = (String) getIntent().getSerializableExtra("wallpaper_data");

        binding.titleText.setText(category);
        binding.iconImage.setOnClickListener(v -> finish());

        // The field is null on a fresh create, so an empty list is made; this gives the adapter a
        // non-null list even when no JSON is cached.
        if (wallpapers != null) {
            wallpapers.clear();
        } else {
            wallpapers = new ArrayList();
        }

        final String json = StoreUtils.getWallpaperJson(this);
        if (json != null && json.length() != 0) {
            // A mutable ArrayList copy of the parsed result is made so that the iterator's remove
            // works below.
            wallpapers = new ArrayList<WallpaperBean>(StoreUtils.parseWallpapers(json));

            Iterator<WallpaperBean> iterator = wallpapers.iterator();
            while (iterator.hasNext()) {
                WallpaperBean wallpaperBean = iterator.next();
                // Matching ignores case and trims only the requested name, so " Nature " matches a
                // bean category of "nature" but not one of "nature ".
                if (!wallpaperBean.category.equalsIgnoreCase(category.trim())) {
                    iterator.remove();
                }
            }
        }

        adapter = new WallpaperAdapter(this, wallpapers);
        binding.itemList.setAdapter(adapter);
        binding.itemList.setLayoutManager(adapter.getLayoutManager());
        binding.itemList.addItemDecoration(adapter.getItemDecoration());

        // An analytics event is sent on each creation of this screen.
        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_wallpaper_click_category_para");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the activity's list and the adapter's data are cleared when the screen is
        // destroyed.
        wallpapers.clear();
        adapter.clearData();
    }

    @Override
    protected void onPause() {

        super.onPause();

        // ////////////////////////////友盟Begin/////////////
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // ////////////////////////////友盟Begin/////////////
        MobclickAgent.onResume(this);

    }

    /**
     * Only the sliding_list_back id closes the screen; clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sliding_list_back) {
            finish();
        }
    }
}
