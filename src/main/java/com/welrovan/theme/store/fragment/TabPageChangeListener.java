package com.welrovan.theme.store.fragment;

import androidx.viewpager.widget.ViewPager;

/** Marks the tab of the page the "mine" pager settles on. */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MineFragment fragment;

    TabPageChangeListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Page index and tab index must match one to one. This fires for swipes and for
        // setCurrentItem alike.
        fragment.getBinding().tabBar.setCurrentTab(position);
    }
}
