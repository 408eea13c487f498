/*
 * Wraps a call to Launcher.bindAppWidget for one widget item, so the bind can run later as a
 * Runnable.
 */
package com.welrovan.os14.launcher;

class BindAppWidgetRunnable implements Runnable {
    final Launcher launcher;
    final LauncherAppWidgetInfo item;

    BindAppWidgetRunnable(Launcher launcher, LauncherAppWidgetInfo item) {
        this.launcher = launcher;
        this.item = item;
    }

    public void run() {
        launcher.bindAppWidget(item);
    }
}
