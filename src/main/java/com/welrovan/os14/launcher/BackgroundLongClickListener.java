/*
 * Forwards a long press on the background to Launcher.handleLongClick and returns false, so the
 * press is not marked as consumed.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class BackgroundLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;
    BackgroundLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }
    public boolean onLongClick(View v) {
        launcher.handleLongClick();
        return false;
    }
}
