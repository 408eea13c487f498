package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Passes the icon scale preference to a LauncherSetting helper that handles the click.
 */
class DesktopIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    DesktopIconScaleClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // pref_desktop_icon_scale is read from the activity at each click, not captured when the
        // listener is made.
        LauncherSetting.showIconScaleDialog(this.this$0, this.this$0, this.this$0.pref_desktop_icon_scale);
        return false;
    }
}
