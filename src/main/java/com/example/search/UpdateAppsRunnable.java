/*
 * Shows the hot-sites card again and loads the activity's current hotSites into the adapter; it
 * touches views, so it must run on the UI thread.
 */
package com.example.search;

import android.view.View;

class UpdateAppsRunnable implements Runnable {
    final SearchActivity activity;

    UpdateAppsRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hotSitesBinding.container.setVisibility(View.VISIBLE);
        activity.siteAdapter.setSites(activity.hotSites);
        activity.siteAdapter.notifyDataSetChanged();
    }
}
