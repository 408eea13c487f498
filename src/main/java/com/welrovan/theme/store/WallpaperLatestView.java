/*
 * A tab that lists only the wallpapers flagged isLatest, with section titles keyed by category id,
 * shown through ThemeSectionAdapter. loadItems rebuilds both collections from the cached wallpaper
 * JSON. The loaded flag drives loading. onShown clears the data, releases the adapter and sets the
 * flag; the next onHidden then loads and builds a new adapter once and clears the flag. refresh
 * reloads into the same collections and notifies any current adapter.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import com.welrovan.theme.databinding.ListViewBinding;
import com.welrovan.theme.store.util.StoreUtils;
import com.welrovan.theme.store.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Wallpaper’s latest.
 */

public class WallpaperLatestView extends TabView implements AdapterView.OnItemClickListener {

    private Activity activity;
    private ListViewBinding binding;

    private final List<WallpaperBean> items = new ArrayList<>();
    /**
     * Maps categoryId to its category name; when several beans share an id, the last one in the
     * list sets the name.
     */
    private final HashMap<Integer, String> titles = new HashMap<>();
    private ThemeSectionAdapter adapter;
    /**
     * True means the next onHidden must load and rebuild the adapter; it starts true, so the first
     * onHidden always loads.
     */
    private boolean loaded = true;

    public WallpaperLatestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperLatestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The context must be an Activity, because it is cast directly here.
        activity = (Activity) context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.wallpaper_latest_view_list, this, true);
        binding.listView.setOnItemClickListener(this);
    }

    /**
     * Refills items and titles in place; null or empty JSON leaves both empty, and the items not
     * flagged isLatest are removed before the titles are built.
     */
    private void loadItems() {
        items.clear();
        titles.clear();

        final String json = StoreUtils.getWallpaperJson(activity);
        if (json != null && json.length() != 0) {
            items.addAll(StoreUtils.parseWallpapers(json));
        }

        Iterator<WallpaperBean> it = items.iterator();
        while (it.hasNext()) {
            if (!it.next().isLatest) {
                it.remove();
            }
        }

        for (WallpaperBean bean : items) {
            titles.put(bean.categoryId, bean.category);
        }
    }

    @Override
    public void onShown() {
        // Resets the view and releases the adapter; the next onHidden loads again.
        loaded = true;
        items.clear();
        titles.clear();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onHidden() {
        if (loaded) {
            loadItems();

            // The previous adapter is released before the new one replaces it.
            if (adapter != null) {
                adapter.release();
            }

            adapter = new ThemeSectionAdapter(activity, items, titles);
            binding.listView.setAdapter(adapter);
            loaded = false;
        }
    }

    @Override
    public void refresh() {
        // items and titles are the same objects that were handed to the adapter, so reloading them
        // and notifying makes the existing list show the new contents.
        loadItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items at even positions are not clickable
        if (position % 2 == 0) {
            // Only the clicked view at an even position (0, 2, 4 …) is disabled; clicks at odd
            // positions do nothing.
            view.setClickable(false);
            view.setEnabled(false);
        }
    }

}
