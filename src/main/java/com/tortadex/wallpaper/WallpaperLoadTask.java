package com.tortadex.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tortadex.category.CategoryItem;
import com.welrovan.theme.store.config.ThemeConfigService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Fetches the live wallpaper list from the store server (ThemeConfigService.getServerUrl +
 * "livewallpaper/config.json") and keeps it in the file live_wallpaper_config.json, which
 * loadJson reads. The list is {"live_wallpapers": [WallpaperItem JSON...], "categories":
 * [{"id", "name", "thumb_url"}...]}. A fetched list that holds wallpapers is announced with
 * ACTION_LOADED (to this package), so the live wallpaper tab lists it.
 */
public class WallpaperLoadTask extends AsyncTask<Void, Void, Boolean> {
    public static final String ACTION_LOADED = "com.tortadex.wallpaper.ACTION_LIVE_WALLPAPERS_LOADED";
    private static final String CACHE_FILE = "live_wallpaper_config.json";

    private final Context context;

    public WallpaperLoadTask(Context context) {
        // Keeps the application context, so a running task holds no activity.
        this.context = context.getApplicationContext();
    }

    private static File cacheFile(Context context) {
        return new File(context.getFilesDir(), CACHE_FILE);
    }

    /** The kept list; "{}" when none was fetched yet. */
    public static String loadJson(Context context) {
        String json = ThemeConfigService.readFile(cacheFile(context));
        // "{}" parses to an object with neither list, so parseJson adds nothing from it.
        return json == null ? "{}" : json;
    }

    /** Adds the list's wallpapers to items and its categories to categories. */
    public static void parseJson(JSONObject json, List<WallpaperItem> items, List<CategoryItem> categories) {
        JSONArray wallpapers = json.optJSONArray("live_wallpapers");
        if (wallpapers != null) {
            for (int i = 0; i < wallpapers.length(); i++) {
                JSONObject item = wallpapers.optJSONObject(i);
                if (item != null) {
                    items.add(WallpaperItem.fromJson(item));
                }
            }
        }
        JSONArray categoryArray = json.optJSONArray("categories");
        if (categoryArray != null) {
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject category = categoryArray.optJSONObject(i);
                if (category != null) {
                    categories.add(CategoryItem.fromJson(category));
                }
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            String json = ThemeConfigService.fetch(ThemeConfigService.getServerUrl(context) + "livewallpaper/config.json");
            // Parsed before writing: a reply that is not a JSON object throws, and the kept file
            // stays as it was.
            JSONArray wallpapers = new JSONObject(json).optJSONArray("live_wallpapers");
            // Any reply that is a JSON object is kept, even one without wallpapers. A failing
            // write returns false.
            ThemeConfigService.writeFile(cacheFile(context), json);
            // An empty list is not announced: listing it would only start another fetch.
            if (wallpapers != null && wallpapers.length() > 0) {
                context.sendBroadcast(new Intent(ACTION_LOADED).setPackage(context.getPackageName()));
            }
            // True even when nothing was announced.
            return true;
        } catch (IOException | org.json.JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
