/*
 * Click handler for a dialog button: it saves "load_allApps_fail" as true in the settings file,
 * notifies MobclickAgent of the kill, and ends the launcher's own process.
 */
package com.welrovan.os14.launcher;

import android.os.Process;
import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import common.prefs.store.SettingsStore;

class Launcher$94 implements View.OnClickListener {
    final Launcher launcher;
    final MaterialDialog materialDialog;

    Launcher$94(Launcher arg1, MaterialDialog arg2) {
        super();
        this.launcher = arg1;
        this.materialDialog = arg2;
    }

    @Override
    public void onClick(View v) {
        // The preference write and the MobclickAgent notice both come before killProcess, which
        // ends this process.
        SettingsStore.from(this.launcher).putBoolean(SettingsStore.getSettingsFileName(this.launcher), "load_allApps_fail", true);
        MobclickAgent.onKillProcess(this.launcher.getApplicationContext());
        Process.killProcess(Process.myPid());
        this.materialDialog.dismiss();
    }
}
