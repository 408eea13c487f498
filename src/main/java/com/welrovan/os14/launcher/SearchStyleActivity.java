/*
 * Builds a one-preference screen in code: a colour picker seeded from SettingData that writes each
 * picked colour back to SettingData and marks the activity's result OK.
 */
package com.welrovan.os14.launcher;

import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.android.colorpicker.ColorPickerPreference;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;

/**
 * Search bar style: the colour of the desktop search bar (SettingData "pref_search_bar_color").
 */
public class SearchStyleActivity extends BaseSettingActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.pref_title_pref_search_bar_style);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        ColorPickerPreference color = new ColorPickerPreference(this);
        // Not saved by the preference framework; SettingData alone holds the value, read below and
        // written in the listener.
        color.setPersistent(false);
        color.setTitle(R.string.search_bar_color);
        color.setAlphaSliderEnabled(true);
        color.setColor(SettingData.getSearchBarColor(this));
        color.setOnPreferenceChangeListener((preference, value) -> {
            SettingData.setSearchBarColor(this, (Integer) value);
            // RESULT_OK stays set after the first change, so the caller learns of any change when
            // the screen closes; returning true accepts the new colour.
            setResult(RESULT_OK);
            return true;
        });
        screen.addPreference(color);
        setPreferenceScreen(screen);
    }
}
