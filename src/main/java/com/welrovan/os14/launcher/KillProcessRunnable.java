/*
 * Reports the coming kill to MobclickAgent, then kills the current process on whatever thread
 * calls run(). No code after that call runs.
 */
package com.welrovan.os14.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

class KillProcessRunnable implements Runnable {
    final Launcher launcher;
    KillProcessRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        MobclickAgent.onKillProcess(launcher);
        Process.killProcess(Process.myPid());
    }
}
