/*
 * Maps the chosen search style to a desktop search page through SettingData.setDesktopSearchPage.
 * enhanced_search_style gives enhanced_search_page, native_search_style gives native_search_page,
 * and google_search_style gives google_search_page.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.os14.launcher.setting.data.SettingData;

class SearchStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    SearchStyleChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        CharSequence charSequence = (CharSequence) obj;
        if (TextUtils.equals(charSequence, "enhanced_search_style")) {
            SettingData.setDesktopSearchPage(this.launcherSetting, "enhanced_search_page");
        } else if (TextUtils.equals(charSequence, "native_search_style")) {
            SettingData.setDesktopSearchPage(this.launcherSetting, "native_search_page");
        } else if (TextUtils.equals(charSequence, "google_search_style")) {
            SettingData.setDesktopSearchPage(this.launcherSetting, "google_search_page");
        }
        // Returning false keeps the preference from storing the new value itself, so only the
        // mapped page is set; an unrecognised style sets nothing.
        return false;
    }
}
