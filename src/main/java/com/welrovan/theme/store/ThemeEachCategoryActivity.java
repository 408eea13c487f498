/*
 * Lists the store themes tagged with one category and rebuilds the list when a theme install or
 * uninstall broadcast reaches ThemeChangeReceiver. The category comes from the intent and the
 * themes from the loaded store config. Each rebuild releases the previous adapter before the grid
 * takes a new one.
 */
package com.welrovan.theme.store;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.util.ArrayList;
import java.util.List;

/** The online themes of one category (the "wallpaper_data" extra names it). */
public class ThemeEachCategoryActivity extends AppCompatActivity {
    /** True while the list is being rebuilt after a theme was installed or removed. */
    boolean updating;

    private String category;
    private GridView gridView;
    private ThemeGridAdapter adapter;
    private ThemeChangeReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.init(this);
        Object extra = getIntent().getSerializableExtra("wallpaper_data");
        // A missing extra gives an empty category, which matches only an empty tag. Surrounding
        // spaces are trimmed, so " Cute " matches "cute".
        category = extra == null ? "" : String.valueOf(extra).trim();
        setTitle(category);
        gridView = new GridView(this);
        gridView.setNumColumns(getResources().getInteger(R.integer.theme_item_column_count));
        setContentView(gridView);
        ThemeConfigService.loadConfig(this);
        refreshList();
        receiver = new ThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter("com.welrovan.themeaction_installed_theme");
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /** Shows the themes whose tags include the category. */
    void refreshList() {
        List<ThemeItem> themes = new ArrayList<>();
        for (ThemeItem item : ThemeLatestView.parseThemes(ThemeConfigService.getThemeConfig())) {
            for (String tag : item.tagCategory) {
                // Case is ignored, and break adds a theme only once even when both its
                // tag_category and its category_name hold the category.
                if (tag.equalsIgnoreCase(category)) {
                    themes.add(item);
                    break;
                }
            }
        }
        // The first call has no adapter yet; later calls release the old one before replacing it.
        if (adapter != null) {
            adapter.release();
        }
        adapter = new ThemeGridAdapter(this, themes);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (adapter != null) {
            adapter.release();
        }
    }
}
