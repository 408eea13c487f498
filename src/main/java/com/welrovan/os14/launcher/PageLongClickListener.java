/*
 * Routes a long press on a page to Launcher.handleLongClick and returns false, leaving the event
 * unconsumed.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class PageLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;
    PageLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }
    @Override
    public boolean onLongClick(View v) {
        launcher.handleLongClick();
        return false;
    }
}
