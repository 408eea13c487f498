/*
 * On click, records an analytics event named "search_SE_toolbar" with the activity's context and
 * does nothing else.
 */
package com.example.search;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ToolbarClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ToolbarClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.context, "search_SE_toolbar");
    }
}
