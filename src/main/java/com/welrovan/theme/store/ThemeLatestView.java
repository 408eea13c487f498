/*
 * Shows the store themes in a grid inside a TabView, and holds the JSON parser that the other
 * store screens share. initContent and refresh both lead to reloadThemes. It parses the cached
 * config, marks each theme's liked state, sorts by likes when the saved sort type is 0, and sets a
 * new adapter over a copy of the list.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.StoragePaths;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The online themes as a grid (theme list tab of the legacy theme screen), sorted by the order
 * the sort dialog saved: 0 most liked first, 1 as the store lists them (newest first).
 */
public class ThemeLatestView extends TabView {
    private static final String PREF_SORT = "theme_store_sort_type";

    private final List<ThemeItem> themes = new ArrayList<>();
    private final GridView gridView;
    private ThemeGridAdapter adapter;

    public ThemeLatestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppConfig.init(context);
        gridView = new GridView(context);
        gridView.setNumColumns(context.getResources().getInteger(R.integer.theme_item_column_count));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Saves the sort order chosen in the sort dialog. */
    public static void saveSortType(Context context, int type) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_SORT, type).apply();
    }

    static int getSortType(Context context) {
        // Returns 0 when nothing was saved, so the default order is most liked first.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_SORT, 0);
    }

    /** The themes of the store's theme JSON, as the screens use them. */
    static List<ThemeItem> parseThemes(String json) {
        List<ThemeItem> items = new ArrayList<>();
        // A null config yields an empty list rather than an error.
        if (json == null) {
            return items;
        }
        // Any parse error stops the loop and is printed, but themes already parsed are still
        // returned; for example, a bad third entry yields the first two.
        try {
            // A missing "themes" array gives an empty list.
            JSONArray array = new JSONObject(json).optJSONArray("themes");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject theme = array.getJSONObject(i);
                ThemeItem item = new ThemeItem();
                item.themeName = theme.optString("theme_name");
                item.name = item.themeName;
                item.themeId = theme.optInt("theme_id");
                item.likeCount = theme.optInt("theme_like");
                // optDouble gives NaN when zip_size is absent.
                item.zipSize = theme.optDouble("zip_size");
                item.prime = theme.optInt("prime_tag") == 1;
                item.imgFilePath = StoragePaths.themeDir;
                JSONArray previews = theme.optJSONArray("theme_preview");
                for (int j = 0; previews != null && j < previews.length(); j++) {
                    item.previews.add(ThemeUtils.encodeUri(previews.getString(j)));
                }
                if (!item.previews.isEmpty()) {
                    item.preview = item.previews.get(0);
                    item.previewUrl = item.preview;
                }
                // tagCategory gets the tag_category entries first and then the category_name
                // entries. firstCategory is the first category_name, which the filter panel treats
                // as a source.
                JSONArray tags = theme.optJSONArray("tag_category");
                for (int j = 0; tags != null && j < tags.length(); j++) {
                    item.tagCategory.add(tags.getString(j));
                }
                JSONArray names = theme.optJSONArray("category_name");
                for (int j = 0; names != null && j < names.length(); j++) {
                    item.tagCategory.add(names.getString(j));
                    if (j == 0) {
                        item.firstCategory = names.getString(j);
                    }
                }
                item.zipUrl = ThemeUtils.encodeUri(theme.optString("zip_url"));
                item.hasZip = true;
                // The package name is built from the theme name alone.
                item.packageName = "com.welrovan.theme." + item.themeName;
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        ThemeConfigService.loadConfig(getContext());
        reloadThemes();
    }

    /** Reads the theme list again and shows it in the saved order. */
    public void reloadThemes() {
        themes.clear();
        themes.addAll(parseThemes(ThemeConfigService.getThemeConfig()));
        for (ThemeItem item : themes) {
            item.liked = ThemeUtils.isLiked(getContext(), item.name);
        }
        if (getSortType(getContext()) == 0) {
            // This sorts by likes, highest first. Collections.sort is stable, so equal counts keep
            // the store's order. Any sort type other than 0 keeps the parsed order.
            Collections.sort(themes, (a, b) -> b.likeCount - a.likeCount);
        }
        if (adapter != null) {
            adapter.release();
        }
        // The adapter gets a copy, so clearing themes on the next reload does not empty the list
        // it is drawing.
        adapter = new ThemeGridAdapter(getContext(), new ArrayList<>(themes));
        gridView.setAdapter(adapter);
    }

    @Override
    public void refresh() {
        reloadThemes();
    }
}
