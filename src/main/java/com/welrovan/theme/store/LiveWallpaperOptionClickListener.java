/*
 * Handles a tap on a live-wallpaper sort option by looking up the option id at the tapped
 * position, saving it as the chosen order, re-sorting the activity's wallpaper list and closing
 * the dialog.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

class LiveWallpaperOptionClickListener implements AdapterView.OnItemClickListener {
    final LiveWallpaperActivity activity;

    final AlertDialog dialog;

    final int[] ids;

    LiveWallpaperOptionClickListener(LiveWallpaperActivity activity, int[] ids, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.ids = ids;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ids array must be in the same order as the rows the dialog shows, since the position
        // indexes it directly.
        int sortType = this.ids[position];
        // The order is saved before sorting, so the choice is kept even if the sort fails.
        LiveWallpaperActivity.saveSortOrder(this.activity, sortType);
        LiveWallpaperActivity.sortWallpapers(this.activity, this.activity.wallpaperItems, sortType);
        this.dialog.dismiss();
    }
}
