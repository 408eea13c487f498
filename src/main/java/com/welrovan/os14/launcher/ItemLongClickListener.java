/*
 * Sends a long press on an item to Launcher.handleLongClick and returns false, so the event is
 * reported as not consumed.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;
    ItemLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }
    @Override
    public boolean onLongClick(View v) {
        launcher.handleLongClick();
        return false;
    }
}
