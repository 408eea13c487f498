/*
 * For users that AppUtil reports as old, clears a fixed set of tracking keys from the
 * SettingsStore preferences. It then records a version number and an install time in the default
 * shared preferences. For any other user it does nothing.
 */
package com.welrovan.os14.launcher;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welrovan.os14.launcher.util.AppUtil;

import common.prefs.store.SettingsStore;

class PrefResetRunnable implements Runnable {
    final Launcher launcher;


    PrefResetRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        if (AppUtil.isOldUser(launcher)) {
            // Reset GA
            String prefName = SettingsStore.getPrefName(launcher);
            SettingsStore sp = SettingsStore.getInstance(launcher);

            // Every key is removed from the same preference file returned by getPrefName, and
            // commit below is called once, after the whole batch.
            sp.remove(prefName, "pref_ga_already_track_date");
            sp.remove(prefName, "pref_ga_oneday_open_app_num");
            sp.remove(prefName, "pref_ga_oneday_open_app_num_string");
            sp.remove(prefName, "pref_ga_oneday_open_app_times");
            sp.remove(prefName, "pref_ga_oneday_install_app_times");
            sp.remove(prefName, "pref_ga_oneday_uninstall_app_times");
            sp.remove(prefName, "pref_ga_oneday_open_folder_times");
            sp.remove(prefName, "pref_ga_first_run_day_and_hour");
            sp.remove(prefName, "pref_ga_is_oneday_retention_sent");
            sp.remove(prefName, "pref_ga_is_sevenday_retention_sent");

            sp.commit();
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(launcher);
            // The version is the fixed value 38, and the install time is the current wall-clock
            // time in milliseconds. commit on the editor writes both synchronously.
            p.edit().putInt("key_primary_version", 38)
                    .putLong("key_current_version_install_time", System.currentTimeMillis()).commit();
        }

    }
}
