/*
 * Runs the new-theme screen's back action when the attached view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

class NewThemeBackListener implements View.OnClickListener {
    final NewThemeTabActivity activity;

    NewThemeBackListener(NewThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NewThemeTabActivity.goBack(this.activity);
    }
}
