/*
 * Turning the control center off is always accepted; turning it on is accepted and starts
 * OverlayService unless showDrawOverPermissionDialogTips returns true.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.notificationtoolbar.OverlayService;

class EnableControlCenterChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    EnableControlCenterChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        // Short-circuit evaluation means showDrawOverPermissionDialogTips runs only when the new
        // value is true.
        if (!((Boolean) value).booleanValue() || !LauncherSetting.showDrawOverPermissionDialogTips(this.launcherSetting)) {
            if ((Boolean) value) this.launcherSetting.startService(new Intent(this.launcherSetting, OverlayService.class));
            return true;
        }
        // The change is rejected, the switch is unchecked and remembered in tempPreference.
        this.launcherSetting.pref_enable_control_center.setChecked(false);
        this.launcherSetting.tempPreference = this.launcherSetting.pref_enable_control_center;
        return false;
    }
}
