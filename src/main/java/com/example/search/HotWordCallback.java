/*
 * Handles the hot-word download result: non-empty content is saved to HotWord.txt with a
 * timestamp, then the UI shows whatever that file holds.
 */
package com.example.search;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.example.search.utils.SearchUtils;
import com.midelor.util.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

class HotWordCallback implements ResultCallback {
    final SearchActivity activity;
    final Context context;

    HotWordCallback(SearchActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void back(String content, int type) {
        // Empty or null content skips the save, so the file from an earlier fetch is kept.
        if (!TextUtils.isEmpty(content)) {
            SearchActivity act = this.activity;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The time is stored under "hotwords_time" in the default preferences, in
            // year-month-day 24-hour format.
            String timeNow = dateFormat.format(new Date(System.currentTimeMillis()));
            PreferenceManager.getDefaultSharedPreferences(act).edit().putString("hotwords_time", timeNow).commit();
            SearchUtils.saveTextFile(this.context, content, "HotWord.txt");
        }
        // The UI step runs whether or not new content arrived, on the UI thread because it touches
        // views.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reading the file back rather than using content lets earlier saved words still
                // show when this fetch returned nothing.
                String content = SearchUtils.readFile(context, "HotWord.txt");
                if (!TextUtils.isEmpty(content)) {
                    activity.hotWordsBinding.container.setVisibility(View.VISIBLE);
                    activity.allHotWords = Utils.AppUtils.parseHotWords(content);
                    activity.refreshHotWords();
                } else {
                    // The hot-word card is hidden when no saved words exist at all.
                    activity.hotWordsBinding.container.setVisibility(View.GONE);
                }
            }
        });

    }
}
