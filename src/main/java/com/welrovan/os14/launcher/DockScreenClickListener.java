package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Listener for the dock sub screen, captured at creation; each click is reported through
 * GAOnPreferenceClick first.
 */
class DockScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;
    final PreferenceScreen val$dock;

    DockScreenClickListener(LauncherSetting this$0, PreferenceScreen preferenceScreen) {
        this.this$0 = this$0;
        this.val$dock = preferenceScreen;
    }

    /**
     * Prepares the dock sub screen's action bar and returns false so the default click opens it.
     */
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.this$0.initDialogActionBar(this.val$dock);
        return false;
    }
}
