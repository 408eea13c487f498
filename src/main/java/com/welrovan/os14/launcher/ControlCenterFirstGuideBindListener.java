/*
 * Shows the control-center guide when the CustomSwitchPreference it is registered with calls
 * ready() on this OnBindViewListener.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;

class ControlCenterFirstGuideBindListener implements CustomSwitchPreference.OnBindViewListener {
    final LauncherSetting launcherSetting;

    ControlCenterFirstGuideBindListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public void ready() {
        LauncherSetting.showControlCenterGuide(this.launcherSetting);
    }
}
