package com.tortadex.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own live wallpaper lists, each kept as a JSON array of WallpaperItem in the prefs
 * file "wallpaper_data": "mine" (the ones applied) and "favorite" (the ones liked). Saving with
 * notify = true also tells the open store screens (broadcasts action_mine_data_change /
 * action_favorite_data_change with the data in extra_wallpaper_data); a receiver that saves what
 * it was told passes false.
 */
public final class WallpaperDataStore {
    public static final String ACTION_MINE_DATA_CHANGE = "action_mine_data_change";
    public static final String ACTION_FAVORITE_DATA_CHANGE = "action_favorite_data_change";
    public static final String EXTRA_WALLPAPER_DATA = "extra_wallpaper_data";
    private static final String KEY_MINE = "mine_data";
    private static final String KEY_FAVORITE = "favorite_data";

    private WallpaperDataStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wallpaper_data", Context.MODE_PRIVATE);
    }

    public static String getMineWallpaperData(Context context) {
        // "[]" when nothing is saved yet, so parseItems gives an empty list.
        return prefs(context).getString(KEY_MINE, "[]");
    }

    public static String getFavoriteWallpaperData(Context context) {
        return prefs(context).getString(KEY_FAVORITE, "[]");
    }

    public static void saveMineWallpaperData(Context context, String data, boolean notify) {
        save(context, KEY_MINE, data, notify ? ACTION_MINE_DATA_CHANGE : null);
    }

    public static void saveFavoriteWallpaperData(Context context, String data, boolean notify) {
        save(context, KEY_FAVORITE, data, notify ? ACTION_FAVORITE_DATA_CHANGE : null);
    }

    private static void save(Context context, String key, String data, String action) {
        // null data saves and announces nothing. An empty string would be saved.
        if (data == null) {
            return;
        }
        // apply writes to disk later, but the next get already sees the new value.
        prefs(context).edit().putString(key, data).apply();
        if (action != null) {
            // setPackage keeps the broadcast inside this app. The extra carries the whole saved
            // list.
            context.sendBroadcast(new Intent(action).putExtra(EXTRA_WALLPAPER_DATA, data)
                    .setPackage(context.getPackageName()));
        }
    }

    /** Puts item first in the mine list (once). */
    public static void addMineWallpaper(Context context, WallpaperItem item) {
        List<WallpaperItem> items = parseItems(getMineWallpaperData(context));
        // Items match by name, not by id. Removing before inserting moves an existing entry to the
        // front instead of doubling it.
        removeByName(items, item.getName());
        items.add(0, item);
        saveMineWallpaperData(context, toJson(items), true);
    }

    /** Adds item first to, or takes it out of, the favourite list. */
    public static void setFavorite(Context context, WallpaperItem item, boolean favorite) {
        List<WallpaperItem> items = parseItems(getFavoriteWallpaperData(context));
        removeByName(items, item.getName());
        if (favorite) {
            items.add(0, item);
        }
        saveFavoriteWallpaperData(context, toJson(items), true);
    }

    private static void removeByName(List<WallpaperItem> items, String name) {
        // Walks backwards so a removal does not skip the next item. Every item with that name
        // goes.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(items.get(i).getName(), name)) {
                items.remove(i);
            }
        }
    }

    /** The items of a saved JSON array; empty for null or unreadable data. */
    public static List<WallpaperItem> parseItems(String data) {
        List<WallpaperItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return items;
        }
        // A non-object element stops reading there: the items read before it are kept and the rest
        // are dropped.
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                items.add(WallpaperItem.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static String toJson(List<WallpaperItem> items) {
        JSONArray array = new JSONArray();
        for (WallpaperItem item : items) {
            array.put(item.toJson());
        }
        return array.toString();
    }
}
