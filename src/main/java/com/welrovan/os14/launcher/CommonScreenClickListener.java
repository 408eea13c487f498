package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Listener for the common settings sub screen; each click reports through GAOnPreferenceClick
 * before the action bar is set up.
 */
class CommonScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;
    /**
     * Sub screen captured at creation, so each click sets up the action bar of this same screen.
     */
    final PreferenceScreen val$common;

    CommonScreenClickListener(LauncherSetting this$0, PreferenceScreen preferenceScreen) {
        this.this$0 = this$0;
        this.val$common = preferenceScreen;
    }

    /**
     * Returns false so the preference screen still opens its own sub screen after the action bar
     * is set up.
     */
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.this$0.initDialogActionBar(this.val$common);
        return false;
    }
}
