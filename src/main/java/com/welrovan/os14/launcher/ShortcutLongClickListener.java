/*
 * Hands a long press on a shortcut to Launcher.handleLongClick and returns false, so the event
 * stays unconsumed.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class ShortcutLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;
    ShortcutLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }
    @Override
    public boolean onLongClick(View v) {
        launcher.handleLongClick();
        return false;
    }
}
