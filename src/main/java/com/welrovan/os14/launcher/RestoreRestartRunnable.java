package com.welrovan.os14.launcher;

import com.umeng.analytics.MobclickAgent;

/**
 * Flushes analytics before the process is killed, because nothing runs after killProcess.
 */
class RestoreRestartRunnable implements Runnable {
    final /* synthetic */ LauncherSetting this$0;

    RestoreRestartRunnable(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public void run() {
        // Passes the activity itself as Context, where the restart listener passes the application
        // context.
        MobclickAgent.onKillProcess(this.this$0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
