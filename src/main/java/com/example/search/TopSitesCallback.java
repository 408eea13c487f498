/*
 * Handles the top-sites download result: it saves non-empty content to TopSites.txt, then shows
 * the sites held in that file.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import com.example.search.utils.SearchUtils;
import com.midelor.util.ResultCallback;

class TopSitesCallback implements ResultCallback {
    final SearchActivity activity;

    TopSitesCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void back(String content, int type) {
        // Null or empty content keeps the existing file, so an earlier list can still show.
        if (content != null && !content.equals("")) {
            SearchUtils.saveTextFile(this.activity, content, "TopSites.txt");
        }
        // View and adapter updates must happen on the UI thread; this runs even when nothing new
        // was saved.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String content = SearchUtils.readFile(activity, "TopSites.txt");
                if (!TextUtils.isEmpty(content)) {
                    activity.hotSitesBinding.container.setVisibility(View.VISIBLE);
                    activity.hotSites = Utils.AppUtils.parseSearchSites(content);
                    activity.siteAdapter.setSites(activity.hotSites);
                    activity.siteAdapter.notifyDataSetChanged();
                } else {
                    // The hot-sites card is hidden only when no saved file content exists.
                    activity.hotSitesBinding.container.setVisibility(View.GONE);
                }
            }
        });
    }
}
