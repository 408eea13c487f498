/*
 * Switches the theme tab screen to its first page (index 0) when the ripple view is clicked.
 */
package com.welrovan.theme.store;

import com.battery.view.RippleView;

class ThemeTabFirstRippleListener implements RippleView.RippleClickListener {
    final ThemeTabActivity activity;

    ThemeTabFirstRippleListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleClick(RippleView view) {
        this.activity.selectPage(0);
    }
}
