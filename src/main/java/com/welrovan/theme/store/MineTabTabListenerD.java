/*
 * Ripple click handler that switches the activity to the tab at the index of wallpaperContainer
 * within pageViews; indexOf gives -1 if it is absent.
 */
package com.welrovan.theme.store;

import com.battery.view.RippleView;

class MineTabTabListenerD implements RippleView.RippleClickListener {

	private final MineTabActivity activity;

	MineTabTabListenerD(MineTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRippleClick(RippleView view) {
        activity.selectTab(activity.pageViews.indexOf(activity.wallpaperContainer));
    }
}
