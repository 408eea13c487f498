package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.util.HelpActivity;

/**
 * Opens the help screen with two fixed extras that tell it how to show the title and which web
 * view to pick.
 */
class HelpClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    HelpClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        Context context = this.this$0;
        Intent intent = new Intent(this.this$0, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 205);
        context.startActivity(intent);
        return false;
    }
}
