/*
 * Runs when the default-launcher dialog closes. It refreshes the launcher summary unless the
 * positive button cleared isUpdataDefaultLauncherSummarry, then sets the flag back to true so the
 * next dialog starts with the refresh enabled.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;

class DefaultLauncherDismissListener implements DialogInterface.OnDismissListener {
    final DefaultLauncherClickListener defaultLauncherClickListener;

    DefaultLauncherDismissListener(DefaultLauncherClickListener defaultLauncherClickListener) {
        this.defaultLauncherClickListener = defaultLauncherClickListener;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        if (this.defaultLauncherClickListener.launcherSetting.isUpdataDefaultLauncherSummarry) {
            this.defaultLauncherClickListener.launcherSetting.setDefaultLauncherSummary();
        }
        this.defaultLauncherClickListener.launcherSetting.isUpdataDefaultLauncherSummarry = true;
    }
}
