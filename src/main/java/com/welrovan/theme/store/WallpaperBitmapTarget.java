/*
 * Picasso target that puts a loaded bitmap into a wallpaper cell's thumbnail view; failures and
 * the pre-load step leave the view unchanged.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class WallpaperBitmapTarget implements Target {
    /**
     * Picasso holds targets only weakly, so the caller must keep this object reachable until the
     * load finishes.
     */
    final MineWallpaperView.WallpaperViewHolder holder;

    WallpaperBitmapTarget(MineWallpaperView.WallpaperAdapter adapter, MineWallpaperView.WallpaperViewHolder holder1) {
        holder = holder1;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        holder.binding.thumbnail.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
        String msg = "onBitmapFailed: "+e;
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
}
