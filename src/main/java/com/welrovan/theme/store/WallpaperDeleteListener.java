/*
 * Handles a long press on a wallpaper row. In mode 0 it asks for confirmation, and on confirm it
 * deletes the wallpaper's stored files, rescans the stored paths, rebuilds the owner's item list
 * from them and refreshes the adapter.
 */
package com.welrovan.theme.store;

import android.view.View;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;

import com.welrovan.theme.store.util.StoreUtils;

    class WallpaperDeleteListener implements View.OnLongClickListener {
        final MineWallpaperView.WallpaperAdapter holder;
        final int mode;
        final int position;

        WallpaperDeleteListener(MineWallpaperView.WallpaperAdapter wallpaperAdapter, int i, int i2) {
            this.holder = wallpaperAdapter;
            this.mode = i;
            this.position = i2;
        }

        public boolean onLongClick(View view) {
            // Other modes show nothing but still consume the press.
            if (this.mode == 0) {
                // The row position is offset by 2 into items, so position 2 maps to items[0].
                final MineWallpaperView.WallpaperItem2 wallpaperItem2 = (MineWallpaperView.WallpaperItem2) this.holder.owner.items.get(this.position - 2);
                new AlertDialog.Builder(holder.owner.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)//
                        .setMessage(2131822300)//
                .setPositiveButton(2131822299, (dialogInterface, i) -> {
                            // Remove every stored variant of the wallpaper, then reload the list
                            String str = wallpaperItem2.label;
                            StoreUtils.deleteFile(str + ".jpg");
                            StoreUtils.deleteFile(str + ".png");
                            StoreUtils.deleteFile(str + ".jpeg");
                            StoreUtils.deleteCache(str + ".png");
                            // Paths are read again before the items are rebuilt, so the deleted
                            // files no longer appear. notifyDataSetChanged runs last so the
                            // adapter sees the new list.
                            holder.owner.wallpaperPaths = StoreUtils.getWallpaperPaths();
                            holder.owner.items = holder.owner.buildItemList(holder.owner.wallpaperPaths);
                            holder.owner.adapter.notifyDataSetChanged();
                }).setNegativeButton(2131822298, null).show();
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
