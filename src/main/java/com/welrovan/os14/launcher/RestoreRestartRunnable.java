/*
 * Runnable that, when run, lets the analytics agent save its data for the settings activity and
 * then kills the app's own process.
 */
package com.welrovan.os14.launcher;

import com.umeng.analytics.MobclickAgent;

class RestoreRestartRunnable implements Runnable {
    final LauncherSetting launcherSetting;

    RestoreRestartRunnable(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public void run() {
        MobclickAgent.onKillProcess(this.launcherSetting);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
