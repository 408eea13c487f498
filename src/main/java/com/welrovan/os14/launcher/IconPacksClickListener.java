package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class IconPacksClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    IconPacksClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Opens the store on the "MINE" tab at index 1 with the last flag set to true.
        KKStoreTabHostActivity.launchStore(this.launcherSetting, "MINE", 1, true);
        return false;
    }
}
