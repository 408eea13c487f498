package com.welrovan.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The theme store's small stored state: the applied theme, like counts and flags, favourites.
 * Likes and favourites are kept on this device under the key the caller gives (a theme name,
 * package or id); upvote/downvote also tell the store server.
 */
public final class ThemeUtils {
    /**
     * Store state lives in its own file, apart from the default preferences that setThemeFileName
     * writes.
     */
    private static final String PREFS = "theme_store";
    private static final String FAVORITE_THEMES = "favorite_themes";

    private ThemeUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The package of the applied theme (the launcher's own setting). */
    public static String getThemePackageName(Context context) {
        return SettingData.getThemePackageName(context);
    }

    public static void setThemePackageName(Context context, String packageName) {
        SettingData.setThemePackageName(context, packageName);
    }

    /** The folder name of the applied downloaded theme, read back by SettingData.getThemeFileName. */
    public static void setThemeFileName(Context context, String fileName) {
        // Written with commit, so it is on disk when this returns, unlike the apply calls below.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme_file_name", fileName).commit();
    }

    /** The stored like count for key, or defaultNum when none is stored. */
    public static int getLikeNum(Context context, Object key, int defaultNum) {
        // The key is turned into a string by concatenation, so get and set must be given equal
        // keys. A null key becomes "like_num_null".
        return prefs(context).getInt("like_num_" + key, defaultNum);
    }

    public static void setLikeNum(Context context, Object key, int num) {
        prefs(context).edit().putInt("like_num_" + key, num).apply();
    }

    public static boolean isLiked(Context context, Object key) {
        return prefs(context).getBoolean("liked_" + key, false);
    }

    public static void setLiked(Context context, Object key, boolean liked) {
        prefs(context).edit().putBoolean("liked_" + key, liked).apply();
    }

    /** Sends a like for the theme to the store server, off the calling thread. */
    public static void upvote(Context context, ThemeItem theme) {
        // The vote is keyed by themeId and sends +1 or -1. The local like flag and count are not
        // changed here.
        ThemeConfigService.sendVote(context, theme.themeId, 1);
    }

    /** Takes back a like for the theme on the store server, off the calling thread. */
    public static void downvote(Context context, ThemeItem theme) {
        ThemeConfigService.sendVote(context, theme.themeId, -1);
    }

    public static int getFavoriteCount(Context context, String name, int defaultCount) {
        return prefs(context).getInt("favorite_count_" + name, defaultCount);
    }

    public static void setFavoriteCount(Context context, String name, int count) {
        prefs(context).edit().putInt("favorite_count_" + name, count).apply();
    }

    public static boolean isFavorite(Context context, String name) {
        return prefs(context).getBoolean("favorite_" + name, false);
    }

    public static void setFavorite(Context context, String name, boolean favorite) {
        prefs(context).edit().putBoolean("favorite_" + name, favorite).apply();
    }

    /** Adds the theme to the list of favourite themes. */
    public static void addFavorite(Context context, ThemeItem theme) {
        // Edits a copy, because the set getStringSet returns must not be changed in place, or the
        // change may not be saved.
        Set<String> names = new HashSet<>(prefs(context).getStringSet(FAVORITE_THEMES, new HashSet<>()));
        // Names are kept in a set, so adding a favourite twice stores it once.
        names.add(theme.name);
        prefs(context).edit().putStringSet(FAVORITE_THEMES, names).apply();
    }

    public static void removeFavorite(Context context, ThemeItem theme) {
        Set<String> names = new HashSet<>(prefs(context).getStringSet(FAVORITE_THEMES, new HashSet<>()));
        names.remove(theme.name);
        prefs(context).edit().putStringSet(FAVORITE_THEMES, names).apply();
    }

    /** Escapes characters such as spaces in a URL from the theme JSON, keeping its structure. */
    public static String encodeUri(String url) {
        if (url == null) {
            return null;
        }
        // The listed characters stay as they are, so "a b" becomes "a%20b" while an existing "%20"
        // is not escaped again.
        return Uri.encode(url, ":/?&=#%@+,;~!$*'()[]");
    }

    /** Writes bitmap to path (folders made as needed); false if it could not be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folder cannot be made, opening the stream throws an IOException and the
            // method returns false.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Also false when the bitmap cannot be encoded in the given format.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
