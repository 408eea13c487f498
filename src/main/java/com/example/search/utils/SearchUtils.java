package com.example.search.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import Utils.AppUtils;

/**
 * Helpers of the search screen: its preferences, opening web pages and the cached server answers
 * (hot words, top sites) kept as text files in the app's private files folder.
 */
public final class SearchUtils {
    private static final String TAG = "SearchUtils";
    /**
     * Every search setting shares this one private file; renaming it drops the values already
     * saved.
     */
    private static final String PREFS_NAME = "search";

    private SearchUtils() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The hot words / top sites server: preference "search_server_url", by default one on this machine. */
    public static String getServerUrl(Context context) {
        // A saved preference wins; the string resource is only the fallback.
        return getPrefs(context).getString("search_server_url", context.getString(com.example.search.R.string.search_server_url));
    }

    /** Opens the address in the browser; nothing happens when no app can show it. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may be an application or service context, which cannot start
        // an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + url, e);
        }
    }

    /** The cached file's text, or null when there is none. */
    public static String readFile(Context context, String fileName) {
        // The folder is private to the app and is cleared with its data, so a missing file is the
        // normal first-run case.
        return AppUtils.readTextFile(context.getFilesDir().getAbsolutePath(), fileName);
    }

    public static void saveTextFile(Context context, String content, String fileName) {
        AppUtils.writeTextFile(content, context.getFilesDir().getAbsolutePath(), fileName);
    }
}
