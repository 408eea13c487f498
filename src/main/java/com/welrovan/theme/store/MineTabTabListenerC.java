/*
 * Ripple click handler that switches the activity to the tab at the index of wallpaperView within
 * pageViews; indexOf gives -1 if it is absent.
 */
package com.welrovan.theme.store;

import com.battery.view.RippleView;

class MineTabTabListenerC implements RippleView.RippleClickListener {

	final private MineTabActivity activity;

	MineTabTabListenerC(MineTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRippleClick(RippleView view) {
        activity.selectTab(activity.pageViews.indexOf(activity.wallpaperView));
    }
}
