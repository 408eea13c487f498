/*
 * Toggles the favorite state of the theme shown in a ThemeDownloadActivity when its favorite
 * button is clicked. It first re-reads the stored count and flag through ThemeUtils. It then
 * writes the new state to storage, to the activity's theme object, to the count text and to the
 * icon, so all four agree. A scale animation plays on the icon for both directions.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

import com.welrovan.theme.ThemeUtils;

class FavoriteClickListener implements OnClickListener {
    final ThemeDownloadActivity activity;

    FavoriteClickListener(ThemeDownloadActivity themeDownloadActivity) {
        this.activity = themeDownloadActivity;
    }

    public void onClick(View view) {
        // The stored count, with the theme's own count as the fallback argument, is the base for
        // the change. For example, a stored 5 while not yet favorite shows and saves 6; a stored 5
        // while favorite shows and saves 4.
        this.activity.favoriteCount = ThemeUtils.getFavoriteCount(this.activity, this.activity.theme.name, this.activity.theme.favoriteCount);
        // The decision uses the stored flag rather than theme.isFavorite, so the two branches
        // follow what storage says.
        this.activity.isFavorite = ThemeUtils.isFavorite(this.activity, this.activity.theme.name);
        if (!this.activity.isFavorite) {
            ThemeUtils.addFavorite(this.activity, this.activity.theme);
            this.activity.favoriteCountView.setText(new StringBuilder().append(this.activity.favoriteCount + 1).toString());
            ThemeUtils.setFavoriteCount(this.activity, this.activity.theme.name, this.activity.favoriteCount + 1);
            this.activity.theme.favoriteCount = this.activity.favoriteCount + 1;
            this.activity.favoriteView.setImageResource(R.drawable.theme_download_fav_sel);
            ThemeUtils.setFavorite(this.activity, this.activity.theme.name, true);
            this.activity.theme.isFavorite = true;
            // Only adding a favorite logs an analytics event; removing one does not.
            MobclickThemeReceiver.logEvent(this.activity, "theme_click_favorite");
        } else {
            ThemeUtils.removeFavorite(this.activity, this.activity.theme);
            this.activity.favoriteCountView.setText(new StringBuilder().append(this.activity.favoriteCount - 1).toString());
            ThemeUtils.setFavoriteCount(this.activity, this.activity.theme.name, this.activity.favoriteCount - 1);
            this.activity.theme.favoriteCount = this.activity.favoriteCount - 1;
            this.activity.favoriteView.setImageResource(R.drawable.theme_download_fav_nor);
            ThemeUtils.setFavorite(this.activity, this.activity.theme.name, false);
            this.activity.theme.isFavorite = false;
        }
        this.activity.favoriteView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.scale_fast));
    }
}
