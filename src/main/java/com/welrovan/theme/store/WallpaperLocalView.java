/*
 * Lists the wallpapers saved on the device in a grid built in code. initContent and refresh defer
 * loading by posting a WallpaperRefreshRunnable to the view's queue. The static helpers fill the
 * shared wallpapers list from StoreUtils.getWallpaperPaths, then swap in a new
 * LocalThumbnailAdapter over a copy of that list. onShown releases the current adapter.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.bean.WallpaperBean;
import com.welrovan.theme.store.util.StoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The wallpapers saved on this device, as a grid of thumbnails. */
public class WallpaperLocalView extends TabView {
    private final List<WallpaperBean> wallpapers = new ArrayList<>();
    private final GridView gridView;
    private LocalThumbnailAdapter adapter;

    public WallpaperLocalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills AppConfig's static screen and memory values from this context when the view is
        // built.
        AppConfig.init(context);
        gridView = new GridView(context);
        gridView.setNumColumns(context.getResources().getInteger(R.integer.wallpaper_local_columns));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        post(new WallpaperRefreshRunnable(this));
    }

    @Override
    public void refresh() {
        post(new WallpaperRefreshRunnable(this));
    }

    /** Reads the saved wallpapers of the wallpaper folder. */
    static void loadWallpapers(WallpaperLocalView view) {
        // The list is cleared first, so repeated refreshes replace its entries instead of
        // appending to them.
        view.wallpapers.clear();
        for (String path : StoreUtils.getWallpaperPaths()) {
            WallpaperBean bean = new WallpaperBean();
            bean.path = path;
            // Both path fields point at the file already on disk; for a path ending in sunset.jpg,
            // name is sunset.jpg.
            bean.localPath = path;
            bean.name = new File(path).getName();
            view.wallpapers.add(bean);
        }
    }

    /** Shows the wallpapers read last. */
    static void refreshViews(WallpaperLocalView view) {
        // The previous adapter is released before it is replaced; on the first call there is none.
        if (view.adapter != null) {
            view.adapter.release();
        }
        // The adapter gets a copy, so a later loadWallpapers that clears the list leaves the shown
        // items unchanged.
        view.adapter = new LocalThumbnailAdapter(view.getContext(), new ArrayList<>(view.wallpapers));
        view.gridView.setAdapter(view.adapter);
    }

    @Override
    public void onShown() {
        if (adapter != null) {
            adapter.release();
            // Nulled after release, so a later refreshViews or onShown does not release the same
            // adapter twice.
            adapter = null;
        }
    }
}
