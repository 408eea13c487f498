package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the search style picker; the result comes back under request code 1111.
 */
class SearchBarStyleClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    SearchBarStyleClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // SearchStyleActivity sets RESULT_OK only when the colour changes, so an OK result for
        // 1111 means a new colour.
        this.this$0.startActivityForResult(new Intent(this.this$0, SearchStyleActivity.class), 1111);
        return false;
    }
}
