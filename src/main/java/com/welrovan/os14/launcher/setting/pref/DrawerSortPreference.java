/*
 * Drawer settings fragment that tracks the chosen app sort in saveTheSortState and enables the
 * quick A-Z bar option only while that state is 0. Picking sort value 3 launches
 * DraggableGridViewPagerTestActivity with request code 301. onActivityResult commits 3 only when
 * that activity returns RESULT_OK.
 */
package com.welrovan.os14.launcher.setting.pref;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.annotation.Nullable;

import com.welrovan.os14.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;

public class DrawerSortPreference extends PreferenceFragment {

    CheckBoxPreference pref_drawer_enable_quick_A_Z_bar;
    private IconListPreference pref_apps_sort_new_second;
    /**
     * Holds the current sort value, which stays -1 until onCreate loads it from
     * SettingData.getAppsSort.
     */
    int saveTheSortState = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from request 301, the sort becomes 3, the A-Z bar option is disabled and
        // the list shows "3". A cancelled result leaves everything as it was.
        if (requestCode == 301) {
            if (resultCode == Activity.RESULT_OK) {
                saveTheSortState = 3;
                if (pref_drawer_enable_quick_A_Z_bar != null) {
                    pref_drawer_enable_quick_A_Z_bar.setEnabled(false);
                }
                if (pref_apps_sort_new_second != null) {
                    pref_apps_sort_new_second.setValue(saveTheSortState + "");
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(2132017191);

        pref_drawer_enable_quick_A_Z_bar = (CheckBoxPreference) findPreference("pref_drawer_enable_quick_A_Z_bar");
        
        IconListPreference iconListPreference = (IconListPreference) findPreference("pref_drawer_slide_orientation");

        if (null != iconListPreference) {
            iconListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    LauncherSetting.GAOnPreferenceChange();
                    return true;
                }
            });
        }

        pref_apps_sort_new_second = (IconListPreference) findPreference("pref_apps_sort_new_second");
        if (null != pref_apps_sort_new_second) {
            pref_apps_sort_new_second.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    LauncherSetting.GAOnPreferenceChange();
                    // The new value arrives as a numeric string; a non-numeric one makes parseInt
                    // throw.
                    int i = Integer.parseInt((String) newValue);
                    if (i == 3) {
                        Intent intent = new Intent(getActivity(), DraggableGridViewPagerTestActivity.class);
                        startActivityForResult(intent, 301);
                        // A pick of 3 is rejected unless 3 was already the state. So going from 0
                        // to 3 keeps the list at 0 until the launched activity reports RESULT_OK,
                        // while choosing 3 again when already at 3 reopens the activity and is
                        // accepted.
                        if (saveTheSortState != 3) {
                            return false;
                        }
                    }
                    saveTheSortState = i;
                    pref_drawer_enable_quick_A_Z_bar.setEnabled(saveTheSortState == 0);
                    return true;
                }
            });
        }
        // Sets the initial state so the A-Z bar option matches the stored sort before any change
        // is made.
        saveTheSortState = SettingData.getAppsSort(getActivity());
        pref_drawer_enable_quick_A_Z_bar.setEnabled(saveTheSortState == 0);
    }
}
