package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

class DrawerScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    DrawerScreenClickListener(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    /**
     * Opens the drawer settings; any exception from the launch is caught and printed rather than
     * thrown.
     */
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(this.this$0, ABCDrawerPrefActivity.class);
            this.this$0.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true marks the click as handled, even when the launch threw.
        return true;
    }
}
