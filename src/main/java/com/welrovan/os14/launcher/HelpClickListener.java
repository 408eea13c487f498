/*
 * Opens HelpActivity when the help preference is tapped, passing the int extras 101 under
 * show_or_hide_title and 205 under switch_webview_select.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.util.HelpActivity;

class HelpClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HelpClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // launcherSetting is itself a Context, so it both builds the intent and starts the
        // activity.
        Context context = this.launcherSetting;
        Intent intent = new Intent(this.launcherSetting, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 205);
        context.startActivity(intent);
        return false;
    }
}
