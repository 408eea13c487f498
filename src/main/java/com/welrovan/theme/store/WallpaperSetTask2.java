/*
 * Sets the device wallpaper from an image file in the background, then refreshes the themes view
 * on the UI thread. If the file does not decode to a bitmap, nothing is set but the refresh still
 * runs.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

class WallpaperSetTask2 extends AsyncTask {
    final MineThemeView view;

    WallpaperSetTask2(MineThemeView v) {
        view = v;
    }

    @Override
    protected Object doInBackground(Object[] p1) {
        // The params array is cast to String[], so callers must pass a String[] object whose first
        // element is the path.
        String path = ((String[])p1)[0];
        Bitmap bm = AppUtils.loadBitmapFile(path);
        if (bm != null) {
            // The suggested wallpaper size from the resources and window manager drives both the
            // crop and the set call, and is then saved.
            PointF pointF = WallpaperUtils.getWallpaperSuggest(view.context.getResources(), (WindowManager)view.context.getSystemService(Context.WINDOW_SERVICE));
            Bitmap bitmap = WallpaperUtils.cropWallpaperBitmap(bm, pointF, null);
            WallpaperUtils.realSetWallpaper(view.context, bitmap, pointF);
            WallpaperUtils.saveSuggestWallpaperDimension(view.context);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object dummy) {
        // Runs on the UI thread after doInBackground, whether or not a wallpaper was set.
        view.refresh();
        super.onPostExecute(dummy);
    }
}
