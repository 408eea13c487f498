/*
 * Sets the folder preview background to "1", then queues FolderPreviewDelayedRunnable to run two
 * seconds later.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.data.SettingData;

class FolderPreviewRefreshRunnable implements Runnable {
    final LauncherSetting launcherSetting;

    FolderPreviewRefreshRunnable(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // java.lang.Runnable
    public void run() {
        SettingData.setFolderPreviewBackground(this.launcherSetting, "1");
        // The decor view's queue runs the follow-up after 2000 ms and hands it this runnable.
        this.launcherSetting.getWindow().getDecorView().postDelayed(new FolderPreviewDelayedRunnable(this), 2000);
    }
}
