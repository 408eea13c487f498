/*
 * Opens the theme search screen in "theme" mode when the attached view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

class ThemeSearchClickListener implements View.OnClickListener {
    final ThemeTabActivity activity;

    ThemeSearchClickListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ThemeSearchMainActivity.launch(this.activity, "theme");
    }
}
