package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Copies the checkbox state into the show-search-bar setting on every click.
 */
class PersistentSearchBarClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;
    final /* synthetic */ CheckBoxPreference val$pref_persistent_search_bar;

    PersistentSearchBarClickListener(LauncherSetting launcherSetting, CheckBoxPreference checkBoxPreference) {
        this.this$0 = launcherSetting;
        this.val$pref_persistent_search_bar = checkBoxPreference;
    }

    /**
     * The box has already toggled when this listener runs, so isChecked() gives the new state and
     * the stored flag follows it.
     */
    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // Both branches return false; they differ only in the flag written.
        if (this.val$pref_persistent_search_bar.isChecked()) {
            // The settings activity is the Context the flag is stored through.
            SettingData.setShowSearchBar(this.this$0, true);
            return false;
        }
        SettingData.setShowSearchBar(this.this$0, false);
        return false;
    }
}
