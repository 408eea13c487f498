/*
 * Records the click and opens HelpActivity, passing two int extras under string keys whose values
 * HelpActivity interprets.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.util.HelpActivity;

class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    PrivacyPolicyClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        Context context = this.launcherSetting;
        Intent helpIntent = new Intent(this.launcherSetting, HelpActivity.class);
        helpIntent.putExtra("show_or_hide_title", 101);
        helpIntent.putExtra("switch_webview_select", 206);
        // Started from the settings activity itself, so the intent needs no new-task flag.
        context.startActivity(helpIntent);
        return false;
    }
}
