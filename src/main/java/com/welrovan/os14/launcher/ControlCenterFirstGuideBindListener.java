package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;

/**
 * Runs once the switch view is bound, passing the call on to the enclosing settings screen.
 */
class ControlCenterFirstGuideBindListener implements CustomSwitchPreference.OnBindViewListener {
    final LauncherSetting this$0;

    ControlCenterFirstGuideBindListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    /**
     * Runs on every bind the preference reports, with no check of its own.
     */
    public void ready() {
        LauncherSetting.showControlCenterGuide(this.this$0);
    }
}
