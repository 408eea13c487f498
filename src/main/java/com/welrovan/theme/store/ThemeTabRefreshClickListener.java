/*
 * Refreshes the theme tab screen when the attached view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

class ThemeTabRefreshClickListener implements View.OnClickListener {
    final ThemeTabActivity activity;

    ThemeTabRefreshClickListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ThemeTabActivity.refresh(this.activity);
    }
}
