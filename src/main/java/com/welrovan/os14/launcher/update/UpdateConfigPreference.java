/*
 * Holds one lazily created SharedPreferences file, "update_config_pref", for the whole process and
 * hands it to callers to read and edit.
 */
package com.welrovan.os14.launcher.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences of the update / information-centre config (e.g. "pref_information_center_new").
 */
public class UpdateConfigPreference {
    private static final String PREF_NAME = "update_config_pref";

    private static UpdateConfigPreference sInstance;

    private final SharedPreferences mSharedPreferences;

    private UpdateConfigPreference(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first calls on different threads cannot create two instances.
     */
    public static synchronized UpdateConfigPreference getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton does not hold on to whichever
            // activity asked for it first.
            sInstance = new UpdateConfigPreference(context.getApplicationContext());
        }
        return sInstance;
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }
}
