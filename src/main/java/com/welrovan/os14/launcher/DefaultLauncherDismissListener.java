package com.welrovan.os14.launcher;

import android.content.DialogInterface;

/**
 * Refreshes the default launcher summary on dismiss, unless the positive button cleared the flag,
 * then re-arms the flag for the next dialog.
 */
class DefaultLauncherDismissListener implements DialogInterface.OnDismissListener {
    final /* synthetic */ DefaultLauncherClickListener this$1;

    DefaultLauncherDismissListener(DefaultLauncherClickListener defaultLauncherClickListener) {
        this.this$1 = defaultLauncherClickListener;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        if (this.this$1.this$0.isUpdataDefaultLauncherSummarry) {
            this.this$1.this$0.setDefaultLauncherSummary();
        }
        // Always reset to true, so a skipped refresh applies to one dismissal only.
        this.this$1.this$0.isUpdataDefaultLauncherSummarry = true;
    }
}
