/*
 * A Picasso callback for a search result card. When the image loads it sets a fixed drawable
 * resource as the card's background. A failed load keeps EmptyCallback's empty onError, so the
 * background stays unchanged.
 */
package com.welrovan.theme.store;

import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.squareup.picasso.Callback;

public final class ThemeSearchImageCallback extends Callback.EmptyCallback {
    final ThemeSearchMainActivity.WallpaperAdapter card;
    final WallpaperItemBinding cardHolder;
    final ThemeSearchMainActivity activity;
    ThemeSearchImageCallback(final ThemeSearchMainActivity.WallpaperAdapter card, final WallpaperItemBinding cardHolder, final ThemeSearchMainActivity activity)
    {
        super();
        this.card=card;
        this.cardHolder=cardHolder;
        this.activity=activity;
    }
    @Override
    public void onSuccess() {
        super.onSuccess();
        this.card.getActivity();
        cardHolder.background.setBackgroundDrawable(this.activity.getResources().getDrawable(2131231066));
    }
}
