package com.welrovan.theme.store;

/**
 * Shows the first theme page once the ripple finishes.
 */
class ThemeTabFirstRippleListener implements RippleView.RippleClickListener {
    final ThemeTabActivity activity;

    ThemeTabFirstRippleListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleComplete(RippleView view) {
        this.activity.selectPage(0);
    }
}
