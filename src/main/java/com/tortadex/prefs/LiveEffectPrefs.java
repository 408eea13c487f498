package com.tortadex.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortadex.LiveEffectCatalog;
import com.tortadex.LiveEffectItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live wallpapers' stored state (prefs file "live_effect_prefs"): which wallpapers the user
 * liked and the like count the server reported for each, keyed by wallpaper name; and the live
 * effect chosen in the effect settings with its values.
 */
public final class LiveEffectPrefs {
    private static final String FILE = "live_effect_prefs";

    private LiveEffectPrefs() {
    }

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Keys are "liked_" plus the name, so wallpapers that share a name share one flag; a name
     * never set reads as not liked.
     */
    public static boolean isLiked(Context context, String name) {
        return get(context).getBoolean("liked_" + name, false);
    }

    public static void setLiked(Context context, String name, boolean liked) {
        get(context).edit().putBoolean("liked_" + name, liked).apply();
    }

    /**
     * Kept under "like_count_" plus the name; apply() updates memory at once and writes the file
     * in the background.
     */
    public static void setLikeCount(Context context, String name, int count) {
        get(context).edit().putInt("like_count_" + name, count).apply();
    }

    /** Keeps item as the effect the live wallpaper shows. */
    public static void setCurrentEffect(Context context, LiveEffectItem item) {
        get(context).edit().putString("current_effect", LiveEffectCatalog.toJson(item).toString()).apply();
    }

    /** The effect the live wallpaper shows, or null when none was chosen. */
    public static LiveEffectItem getCurrentEffect(Context context) {
        String json = get(context).getString("current_effect", null);
        if (json == null) {
            return null;
        }
        // Stored text that no longer parses counts as no choice and gives null.
        try {
            return LiveEffectCatalog.fromJson(context, new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
