/*
 * Pushes a flag string and its miss count to both the workspace and the apps-customize content,
 * skipping either one the Launcher has not created yet.
 */
package com.welrovan.os14.launcher;

class ApplyFlagRunnable implements Runnable{
    final String flag;
    final int missCount;
    final Launcher launcher;
    ApplyFlagRunnable(Launcher launcher, String flag, int missCount) {
        this.launcher = launcher;
        this.flag = flag;
        this.missCount = missCount;
    }


    public void run() {
        if (launcher.mWorkspace != null) {
            launcher.mWorkspace.updateItemFlag(flag, missCount);
        }
        if (launcher.mAppsCustomizeContent != null) {
            launcher.mAppsCustomizeContent.updateItemFlag(flag, missCount);
        }
    }

}
