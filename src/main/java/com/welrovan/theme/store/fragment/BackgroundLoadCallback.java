/*
 * Picasso load callback for one wallpaper item: when the image load succeeds, it puts a fixed
 * drawable resource on the item's background view.
 */
package com.welrovan.theme.store.fragment;

import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.squareup.picasso.Callback;

public final class BackgroundLoadCallback extends Callback.EmptyCallback {
    final WallpaperItemBinding binding;
    final WallpaperDetailChildFragment fragment;

    BackgroundLoadCallback(WallpaperDetailChildFragment wallpaperDetailChildFragment, WallpaperItemBinding wallpaperItemBinding) {
        this.fragment = wallpaperDetailChildFragment;
        this.binding = wallpaperItemBinding;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // The fragment may be detached by the time the load finishes. getContext() is then null
        // and getResources() would throw, so the swap is skipped.
        if (this.fragment.getContext() != null) {
            this.binding.background.setBackgroundDrawable(this.fragment.getResources().getDrawable(2131231066));
        }
    }
}
