/*
 * Ripple click handler that switches the activity to the tab at the index of themeListView within
 * pageViews; indexOf gives -1 if it is absent.
 */
package com.welrovan.theme.store;

import com.battery.view.RippleView;

class MineTabTabListenerA implements RippleView.RippleClickListener {

    final private MineTabActivity activity;

    MineTabTabListenerA(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleClick(RippleView view) {
        activity.selectTab(activity.pageViews.indexOf(activity.themeListView));
    }
}
