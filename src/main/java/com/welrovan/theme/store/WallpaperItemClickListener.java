/*
 * Click handler built for each bound item: it logs the detail-click event and opens
 * WallpaperSetActivity with that WallpaperBean as wallpaper_data. It uses plain startActivity on
 * the adapter's context, so no result comes back to the caller.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.bean.WallpaperBean;

class WallpaperItemClickListener implements View.OnClickListener {

    final private WallpaperAdapter adapter;

    final private WallpaperBean wallpaper;

    WallpaperItemClickListener(WallpaperAdapter adapter, WallpaperBean wallpaper) {
        this.adapter = adapter;
        this.wallpaper = wallpaper;
    }

    @Override
    public void onClick(View v) {
        MobclickThemeReceiver.onEvent(adapter.context, "theme_wallpaper_click_detail");
        Intent intent = new Intent(adapter.context, WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data", wallpaper);
        adapter.context.startActivity(intent);
    }

}
