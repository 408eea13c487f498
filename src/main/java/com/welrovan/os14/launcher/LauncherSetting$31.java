package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;

/**
 * Runs once the switch view is bound, passing the call on to the enclosing settings screen.
 */
class LauncherSetting$31 implements CustomSwitchPreference.OnBindViewListener {
    final LauncherSetting this$0;

    LauncherSetting$31(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public void ready() {
        LauncherSetting._access$700(this.this$0);
    }
}
