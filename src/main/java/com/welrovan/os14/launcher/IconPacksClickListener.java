package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class IconPacksClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    IconPacksClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Opens the store on the "MINE" tab at index 1 with the last flag set to true.
        KKStoreTabHostActivity.launchStore(this.this$0, "MINE", 1, true);
        return false;
    }
}
