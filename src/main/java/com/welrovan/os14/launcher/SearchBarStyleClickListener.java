/*
 * Opens SearchStyleActivity for a result under request code 1111; that activity sets RESULT_OK
 * once the search bar colour changes, which LauncherSetting can check for that code.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

class SearchBarStyleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    SearchBarStyleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        this.launcherSetting.startActivityForResult(new Intent(this.launcherSetting, SearchStyleActivity.class), 1111);
        return false;
    }
}
