/*
 * Swaps the hot-words card from its placeholder to its content, then starts the activity's site
 * animator; it touches views, so it must run on the main thread.
 */
package com.example.search;

import android.view.View;

class PrepareHotWordsRunnable implements Runnable {
    final SearchActivity activity;

    PrepareHotWordsRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hotWordsBinding.contentView.setVisibility(View.VISIBLE);
        activity.hotWordsBinding.placeholderView.setVisibility(View.GONE);
        activity.siteAnimator.start();
    }
}
