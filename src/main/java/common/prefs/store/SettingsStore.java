/*
 * Each call opens the named preferences file in MODE_PRIVATE through the stored context, so a
 * store keeps no open files of its own. put* writers use apply() and commit* writers use commit().
 * remove() only queues removals in one editor per file name inside this instance; commit(name) or
 * commit() stores them. getInstance returns a new object on every call, so removals queued on one
 * store are never written by commit on another. The extra factory and name methods return the same
 * as getInstance and getPrefName.
 */
package common.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes named SharedPreferences files. The settings file (getPrefName and its other
 * names) is the default preferences file, which SettingData's getters read. Writes are applied at
 * once; removals wait for commit().
 */
public class SettingsStore {

    private final Context mContext;
    /**
     * One editor per file name collects removals until that file is committed; it is guarded by
     * the synchronized methods.
     */
    private final Map<String, SharedPreferences.Editor> mPendingRemovals = new HashMap<>();

    private SettingsStore(Context context) {
        // The application context is kept when there is one, so a long-lived store does not hold
        // on to the Activity or Service it was made from.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A store over the given context's files; removals wait for commit() on the same store. */
    public static SettingsStore getInstance(Context context) {
        // Never shared: pending removals live only in the returned object.
        return new SettingsStore(context);
    }

    public static SettingsStore getStore(Context context) {
        return getInstance(context);
    }

    public static SettingsStore from(Context context) {
        return getInstance(context);
    }

    public static SettingsStore get(Context context) {
        return getInstance(context);
    }

    public static String getPrefName(Context context) {
        // A package "a.b" gives the file name "a.b_preferences".
        return context.getPackageName() + "_preferences";
    }

    public static String getPrefsName(Context context) {
        return getPrefName(context);
    }

    public static String getSettingsFileName(Context context) {
        return getPrefName(context);
    }

    public static String getDefaultName(Context context) {
        return getPrefName(context);
    }

    public static String getKey(Context context) {
        return getPrefName(context);
    }

    private SharedPreferences prefs(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putBoolean(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).apply();
    }

    public void putString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    public void put(String name, String key, String value) {
        putString(name, key, value);
    }

    public void putInt(String name, String key, int value) {
        prefs(name).edit().putInt(key, value).apply();
    }

    public void putLong(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public void putFloat(String name, String key, float value) {
        prefs(name).edit().putFloat(key, value).apply();
    }

    public void putStringSet(String name, String key, Set<String> value) {
        prefs(name).edit().putStringSet(key, value).apply();
    }

    public boolean getBoolean(String name, String key, boolean defaultValue) {
        return prefs(name).getBoolean(key, defaultValue);
    }

    /** The commit* writers store at once, before they return. */
    public void commitInt(String name, String key, int value) {
        // commit() blocks until written; its result is dropped, so a failed write is silent.
        prefs(name).edit().putInt(key, value).commit();
    }

    public void commitBoolean(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).commit();
    }

    public void commitString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).commit();
    }

    /** Reads a boolean whose default is the boolean resource defaultResId. */
    public boolean getBoolean(String name, String key, int defaultResId) {
        // The resource is read even when the key exists, so an unknown id throws even if a value
        // is stored.
        return prefs(name).getBoolean(key, mContext.getResources().getBoolean(defaultResId));
    }

    public boolean getBoolean(String name, int mode, String key, boolean defaultValue) {
        // Uses the given mode instead of MODE_PRIVATE.
        return mContext.getSharedPreferences(name, mode).getBoolean(key, defaultValue);
    }

    public String getStringMode(String name, int mode, String key, String defaultValue) {
        return mContext.getSharedPreferences(name, mode).getString(key, defaultValue);
    }

    /** Reads a string whose default is the string resource defaultResId. */
    public String getString(String name, String key, int defaultResId) {
        return prefs(name).getString(key, mContext.getString(defaultResId));
    }

    public int getInt(String name, String key, int defaultValue) {
        return prefs(name).getInt(key, defaultValue);
    }

    public long getLong(String name, String key, long defaultValue) {
        return prefs(name).getLong(key, defaultValue);
    }

    /** Returns a copy of the stored set, or an empty set. */
    public Set<String> getStringSet(String name, String key) {
        // The copy lets the caller change the result without touching the set held by
        // SharedPreferences.
        return new HashSet<>(prefs(name).getStringSet(key, new HashSet<String>()));
    }

    public synchronized void remove(String name, String key) {
        // Removals queued for the same file reuse one editor. Values written through put* use
        // their own editors and are not held back by it.
        SharedPreferences.Editor editor = mPendingRemovals.get(name);
        if (editor == null) {
            editor = prefs(name).edit();
            mPendingRemovals.put(name, editor);
        }
        // The key stays readable until commit is called for its file.
        editor.remove(key);
    }

    public synchronized void commit(String name) {
        // Taking the editor out of the map means a later remove starts a fresh one; a file with
        // nothing queued is skipped.
        SharedPreferences.Editor editor = mPendingRemovals.remove(name);
        if (editor != null) {
            editor.commit();
        }
    }

    public synchronized void commit() {
        // Commits every queued file in HashMap order, then drops them all.
        for (SharedPreferences.Editor editor : mPendingRemovals.values()) {
            editor.commit();
        }
        mPendingRemovals.clear();
    }
}
