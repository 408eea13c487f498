/*
 * Toggles the like state of the theme or wallpaper shown on the apply screen. On each click it
 * reads the current like count and state from ThemeUtils, then either upvotes and adds one or
 * downvotes and takes one away, updating the count text, the stored count, the item's own like
 * field, the icon and the stored liked flag together.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.welrovan.theme.ThemeUtils;

class ThemeFavoriteClickListener implements View.OnClickListener {
    final ThemeApplyActivity activity;

    ThemeFavoriteClickListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A non-null themeIcon marks the item as a theme, so the theme id and count are used;
        // otherwise the wallpaper id and count are used. The same test picks the id in every step
        // below.
        if (this.activity.themeData.themeIcon != null) {
            // The count and liked state are re-read from storage on each click, not taken from the
            // screen, so repeated taps keep the stored values in step.
            this.activity.favoriteCount = ThemeUtils.getLikeNum(this.activity, this.activity.themeData.themeId, this.activity.themeData.themeLikeNum);
            this.activity.isFavorite = ThemeUtils.isLiked(this.activity, this.activity.themeData.themeId);
        } else {
            this.activity.favoriteCount = ThemeUtils.getLikeNum(this.activity, this.activity.themeData.wallpaperId, this.activity.themeData.wallpaperLikeNum);
            this.activity.isFavorite = ThemeUtils.isLiked(this.activity, this.activity.themeData.wallpaperId);
        }
        boolean isFav = this.activity.isFavorite;
        // Not yet liked: for example, a stored count of 10 becomes 11 in the text, in storage and
        // on the item, and the icon switches to selected.
        if (!isFav) {
            ThemeUtils.upvote(this.activity, this.activity.themeData);
            this.activity.countView.setText(String.valueOf(this.activity.favoriteCount + 1));
            if (this.activity.themeData.themeIcon != null) {
                ThemeUtils.setLikeNum(this.activity, this.activity.themeData.themeId, this.activity.favoriteCount + 1);
            } else {
                ThemeUtils.setLikeNum(this.activity, this.activity.themeData.wallpaperId, this.activity.favoriteCount + 1);
            }
            if (this.activity.themeData.themeIcon != null) {
                this.activity.themeData.themeLikeNum = this.activity.favoriteCount + 1;
            } else {
                this.activity.themeData.wallpaperLikeNum = this.activity.favoriteCount + 1;
            }
            this.activity.favoriteIcon.setImageResource(R.drawable.detail_favorite_selected);
            if (this.activity.themeData.themeIcon != null) {
                ThemeUtils.setLiked(this.activity, this.activity.themeData.themeId, true);
            } else {
                ThemeUtils.setLiked(this.activity, this.activity.themeData.wallpaperId, true);
            }
            this.activity.themeData.liked = true;
            // The analytics event is only sent when liking, not when unliking.
            MobclickThemeReceiver.onEvent(this.activity, "theme_click_favorite");
        } else {
            // Already liked: a stored count of 10 becomes 9 everywhere, the icon switches back and
            // the liked flag is cleared.
            ThemeUtils.downvote(this.activity, this.activity.themeData);
            this.activity.countView.setText(String.valueOf(this.activity.favoriteCount - 1));
            if (this.activity.themeData.themeIcon != null) {
                ThemeUtils.setLikeNum(this.activity, this.activity.themeData.themeId, this.activity.favoriteCount - 1);
            } else {
                ThemeUtils.setLikeNum(this.activity, this.activity.themeData.wallpaperId, this.activity.favoriteCount - 1);
            }
            if (this.activity.themeData.themeIcon != null) {
                this.activity.themeData.themeLikeNum = this.activity.favoriteCount - 1;
            } else {
                this.activity.themeData.wallpaperLikeNum = this.activity.favoriteCount - 1;
            }
            this.activity.favoriteIcon.setImageResource(R.drawable.detail_favorite_unselected);
            if (this.activity.themeData.themeIcon != null) {
                ThemeUtils.setLiked(this.activity, this.activity.themeData.themeId, false);
            } else {
                ThemeUtils.setLiked(this.activity, this.activity.themeData.wallpaperId, false);
            }
            this.activity.themeData.liked = false;
        }
    }
}
