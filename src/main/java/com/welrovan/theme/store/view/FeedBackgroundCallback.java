/*
 * Image-load callback that, once a load succeeds, replaces the item binding's background with the
 * pure black drawable, provided the feed view still has a context. A failed load falls through to
 * the empty default and changes nothing.
 */
package com.welrovan.theme.store.view;

import android.widget.FrameLayout;

import com.welrovan.theme.R;
import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.squareup.picasso.Callback;

public final class FeedBackgroundCallback extends Callback.EmptyCallback {

    final WallpaperFeedView feedView;
    final WallpaperItemBinding binding;

    FeedBackgroundCallback(WallpaperFeedView feedView, WallpaperItemBinding binding) {
        this.feedView = feedView;
        this.binding = binding;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        if (feedView.getContext() != null) {
            FrameLayout layout = feedView;
            binding.background.setBackgroundDrawable(layout.getResources().getDrawable(R.drawable.pure_black_background));
        }
    }
}
