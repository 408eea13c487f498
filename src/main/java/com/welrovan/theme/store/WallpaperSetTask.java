/*
 * Sets a wallpaper from an image file and then tells a MineThemeTabView it is done. In the
 * background it decodes the file named by the first parameter and crops it to the size suggested
 * by WallpaperUtils. It then applies the result with that size and saves the suggested size.
 * onPostExecute runs MineThemeTabView.onWallpaperApplied on the UI thread once all of this has
 * finished.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

class WallpaperSetTask extends AsyncTask<String, Void, Void> {
    final MineThemeTabView tabView;

    WallpaperSetTask(MineThemeTabView mineThemeTabView) {
        this.tabView = mineThemeTabView;
    }

    protected Void doInBackground(String... params) {
        String file = params[0];

        Bitmap bitmap = AppUtils.loadBitmapFile(file);
        // "window" is the window service name, giving the WindowManager that WallpaperUtils uses
        // to work out the suggested size.
        PointF suggestDimension = WallpaperUtils.getWallpaperSuggest(this.tabView.context.getResources(), (WindowManager) this.tabView.context.getSystemService("window"));
        Bitmap wallpaperBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, suggestDimension, null);
        WallpaperUtils.realSetWallpaper(this.tabView.context, wallpaperBitmap, suggestDimension);
        WallpaperUtils.saveSuggestWallpaperDimension(this.tabView.context);
        return null;
    }

    protected void onPostExecute(Void result) {
        MineThemeTabView.onWallpaperApplied(this.tabView);
        super.onPostExecute(result);
    }
}
