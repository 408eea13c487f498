package com.welrovan.theme.store;

/**
 * Ripple click handler that switches to the page holding the wallpaper view.
 */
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
