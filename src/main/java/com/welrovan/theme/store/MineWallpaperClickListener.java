/*
 * Handles taps on one cell of the wallpaper grid. Action 1 opens the image picker and action 2
 * opens the set-wallpaper chooser. Any other action opens the wallpaper at that cell in the
 * set-wallpaper screen.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class MineWallpaperClickListener implements View.OnClickListener {
    final int action;
    final int position;
    final MineWallpaperView.WallpaperAdapter holder;

    MineWallpaperClickListener(MineWallpaperView.WallpaperAdapter adapter, int act, int pos) {
        holder = adapter;
        action = act;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            MineWallpaperView.pickImages(holder.owner);
        } else if (action == 2) {
            MineWallpaperView.startSetWallpaperChooser(holder.owner);
        } else {
            // The first two cells are the action buttons
            MineWallpaperView.WallpaperItem2 item = holder.owner.items.get(position - 2);
            // Only items of type "normal" react; a tap on any other type does nothing.
            if (item.type.equals("normal")) {
                Intent intent = new Intent(holder.owner.getContext(), WallpaperSetActivity.class);
                // The full image path comes from the thumbnail path by dropping the "thumb/"
                // segment and swapping ".png" for ".jpg", so ".../thumb/a.png" becomes
                // ".../a.jpg".
                String imagePath = item.path.replace("thumb/", "");
                imagePath = imagePath.replace(".png", ".jpg");
                File file = new File(imagePath);
                Uri fileUri = Uri.fromFile(file);
                intent.setData(fileUri);
                // Started from the owning activity with request code 1, so that activity's
                // onActivityResult receives the outcome.
                holder.owner.activity.startActivityForResult(intent, 1);
            }
        }
    }
}
