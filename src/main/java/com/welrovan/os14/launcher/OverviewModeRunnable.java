/*
 * When run, calls overviewModeWithAddEdit on the Launcher held by its Launcher$48 parent.
 */
package com.welrovan.os14.launcher;

class OverviewModeRunnable implements Runnable {
    final Launcher$48 parent;
    OverviewModeRunnable(Launcher$48 parent) {
        this.parent = parent;
    }
    public void run() {
        parent.launcher.overviewModeWithAddEdit();
    }

}
