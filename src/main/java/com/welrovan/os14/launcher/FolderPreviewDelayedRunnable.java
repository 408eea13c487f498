package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Runs two seconds after FolderPreviewRefreshRunnable and sets the folder preview background to "6".
 */
class FolderPreviewDelayedRunnable implements Runnable {
    final /* synthetic */ FolderPreviewRefreshRunnable this$1;

    FolderPreviewDelayedRunnable(FolderPreviewRefreshRunnable folderPreviewRunnable) {
        this.this$1 = folderPreviewRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        SettingData.setFolderPreviewBackground(this.this$1.this$0, "6");
    }
}
