/*
 * Click handler for a dialog button: it stores the "drawer_open_blank" flag as true in the
 * settings file, notifies MobclickAgent that the process is ending, then kills the launcher's own
 * process.
 */
package com.welrovan.os14.launcher;

import android.os.Process;
import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import common.prefs.store.SettingsStore;

class Launcher$93 implements View.OnClickListener {
    final Launcher launcher;
    final MaterialDialog materialDialog;

    Launcher$93(Launcher arg1, MaterialDialog arg2) {
        super();
        this.launcher = arg1;
        this.materialDialog = arg2;
    }

    @Override
    public void onClick(View v) {
        // The flag is written before killProcess, because the process ends at that call.
        SettingsStore.from(this.launcher).putBoolean(SettingsStore.getSettingsFileName(this.launcher), "drawer_open_blank", true);
        MobclickAgent.onKillProcess(this.launcher.getApplicationContext());
        Process.killProcess(Process.myPid());
        this.materialDialog.dismiss();
    }
}
