package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Runs two seconds after FolderPreviewRefreshRunnable and sets the folder preview background to "6".
 */
class FolderPreviewDelayedRunnable implements Runnable {
    final FolderPreviewRefreshRunnable folderPreviewRefreshRunnable;

    FolderPreviewDelayedRunnable(FolderPreviewRefreshRunnable folderPreviewRunnable) {
        this.folderPreviewRefreshRunnable = folderPreviewRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        SettingData.setFolderPreviewBackground(this.folderPreviewRefreshRunnable.launcherSetting, "6");
    }
}
