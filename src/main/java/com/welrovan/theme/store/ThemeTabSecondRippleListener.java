/*
 * Switches the theme tab screen to its second page (index 1) when the ripple view is clicked.
 */
package com.welrovan.theme.store;

import com.battery.view.RippleView;

class ThemeTabSecondRippleListener implements RippleView.RippleClickListener {
    final ThemeTabActivity activity;

    ThemeTabSecondRippleListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleClick(RippleView view) {
        this.activity.selectPage(1);
    }
}
