package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class IconThemeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    IconThemeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Flags the screen as waiting for resume so that the return from the store can be handled
        // there.
        this.launcherSetting.isWaitForResume = true;
        // Opens the store with no tab name, index 0 and false as the last flag.
        KKStoreTabHostActivity.launchStore(this.launcherSetting, null, 0, false);
        return false;
    }
}
