/*
 * Runnable that decodes an image file and crops it to the suggested wallpaper size for this
 * display. It then sets the result as wallpaper and records the dimensions used, both for this
 * path and as the general suggestion.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

class ThemeWallpaperApplyRunnable implements Runnable {

    final private ThemeApplyActivity activity;

    final private String wallpaperPath;

    ThemeWallpaperApplyRunnable(ThemeApplyActivity activity, String wallpaperPath) {
        this.activity = activity;
        this.wallpaperPath = wallpaperPath;
    }

    @Override
    public void run() {
        Bitmap wallpaperBitmap = AppUtils.loadBitmapFile(wallpaperPath);
        if (wallpaperBitmap == null) {
            // A missing or undecodable file ends the run without touching the wallpaper or the
            // saved dimensions.
            return;
        }
        // The same suggested size drives the crop, the set call and both saves.
        PointF wallpaperSuggest = WallpaperUtils.getWallpaperSuggest(activity.getResources(), (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        Bitmap wallpaper = WallpaperUtils.cropWallpaperBitmap(wallpaperBitmap, wallpaperSuggest, null);
        WallpaperUtils.realSetWallpaper(activity, wallpaper, wallpaperSuggest);
        WallpaperUtils.saveSpecialSuggestWallpaperDimension(activity, wallpaperPath, wallpaperSuggest);
        WallpaperUtils.saveSuggestWallpaperDimension(activity);
    }
}
