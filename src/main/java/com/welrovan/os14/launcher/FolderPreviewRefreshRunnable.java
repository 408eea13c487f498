package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Sets the folder preview background to "1", then schedules a switch to "6" after 2000 ms.
 */
class FolderPreviewRefreshRunnable implements Runnable {
    final /* synthetic */ LauncherSetting this$0;

    FolderPreviewRefreshRunnable(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Written at once, so "1" is the stored value for the 2000 ms before the delayed task
        // runs.
        SettingData.setFolderPreviewBackground(this.this$0, "1");
        // The delayed task is tied to the decor view, so it may not run if the view is detached
        // first.
        this.this$0.getWindow().getDecorView().postDelayed(new FolderPreviewDelayedRunnable(this), 2000);
    }
}
