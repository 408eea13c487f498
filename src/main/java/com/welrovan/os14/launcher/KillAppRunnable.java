/*
 * Ends the app's process from any thread. run() posts to the UI thread, where the analytics agent
 * is told of the kill before the current process is killed.
 */
package com.welrovan.os14.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

class KillAppRunnable implements Runnable {
    final Launcher launcher;
    KillAppRunnable(Launcher launcher) {
        this.launcher = launcher;
    }


    public void run() {
        final Launcher launcher1 = launcher;
        launcher1.runOnUiThread(new Runnable() {
            public void run() {
                MobclickAgent.onKillProcess(launcher1);
                Process.killProcess(Process.myPid());
            }
        });

    }

}
