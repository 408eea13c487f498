/*
 * When run, opens the launcher settings for the Launcher held by its Launcher$49 parent.
 */
package com.welrovan.os14.launcher;

class StartSettingRunnable implements Runnable {
    final Launcher$49 parent;
    StartSettingRunnable(Launcher$49 parent) {
        this.parent = parent;
    }
    public void run() {
        LauncherSetting.startLauncherSetting(parent.launcher);
    }
}
