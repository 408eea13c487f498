package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Listener for the desktop sub screen; val$desktop is the screen captured at creation, and every
 * click reports through GAOnPreferenceClick.
 */
class DesktopScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;
    final PreferenceScreen val$desktop;

    DesktopScreenClickListener(LauncherSetting this$0, PreferenceScreen preferenceScreen) {
        this.this$0 = this$0;
        this.val$desktop = preferenceScreen;
    }

    /**
     * Sets up the desktop screen's action bar; returning false lets the normal preference
     * navigation go on.
     */
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.this$0.initDialogActionBar(this.val$desktop);
        return false;
    }
}
