/*
 * Switches the store's tab host when a tab radio button is checked, mapping each button id to a
 * tab tag. For the theme and wallpaper tabs it also sets the toolbar title; the host activity is
 * reached through the task object it was built with.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;

class KKStoreTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final KKStoreTabHostActivity.LoadTabsTask hostHolder;

    KKStoreTabCheckListener(KKStoreTabHostActivity.LoadTabsTask hostHolder) {
        this.hostHolder = hostHolder;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        if (id == R.id.kk_store_tab1) {
            this.hostHolder.host.toolbar.setTitle(R.string.store_theme);
            this.hostHolder.host.tabHost.setCurrentTabByTag("THEME");
        } else if (id == R.id.kk_store_tab2) {
            this.hostHolder.host.toolbar.setTitle(R.string.store_wallpaper);
            this.hostHolder.host.tabHost.setCurrentTabByTag("WALLPAPER");
        } else if (id == R.id.kk_store_tab3) {
            this.hostHolder.host.tabHost.setCurrentTabByTag("MINE");
        } else if (id == R.id.kk_store_tab_live) {
            this.hostHolder.host.tabHost.setCurrentTabByTag("LIVE_WALLPAPER");
        }
    }
}
