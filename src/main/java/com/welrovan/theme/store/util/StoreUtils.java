package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.welrovan.theme.store.bean.WallpaperBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folders, the cached wallpaper list and wallpaper favourites of the theme store.
 * The wallpaper JSON (cached by WpaperConfigService) is {"wallpapers": [{"id", "name", "category",
 * "category_id", "latest", "image_url", "thumb_url", "likes", "new", "keywords": [..]}, ..]}.
 */
public final class StoreUtils {
    private static final String FAVORITES_PREFS = "wallpaper_favorites";

    /** Folder where downloaded and set wallpapers are saved (ends with "/"). */
    public static String wallpaperPath;
    /** The store's storage folder (ends with "/"); copied theme wallpapers go to its "Cache/" folder. */
    public static String storageDir;
    /** Bitmaps kept while the store is open; the store clears it when it closes. */
    public static final ArrayList<Bitmap> cacheList = new ArrayList<>();
    /** All wallpapers of the last read list. */
    public static final ArrayList<WallpaperBean> wallpapers = new ArrayList<>();
    /** Wallpapers the detail screen may show after the chosen one (the last read list). */
    public static final ArrayList<WallpaperBean> sWallpaperBeans = new ArrayList<>();

    private StoreUtils() {
    }

    /** Sets the store's folders from the theme folder when unset and creates them. */
    public static void init() {
        if (storageDir == null) {
            // Only unset folders are filled, so a path a caller set earlier is kept.
            storageDir = StoragePaths.themeDir;
        }
        if (wallpaperPath == null) {
            wallpaperPath = StoragePaths.themeDir + "wallpaper/";
        }
        // The mkdirs results are not checked. An existing folder gives false here as well.
        new File(wallpaperPath).mkdirs();
        new File(storageDir, "Cache").mkdirs();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a saved wallpaper file of the wallpaper folder. */
    public static boolean deleteFile(String name) {
        // false when the file is missing or cannot be deleted.
        return new File(wallpaperPath, name).delete();
    }

    /** Deletes a file of the store's "Cache/" folder. */
    public static boolean deleteCache(String name) {
        // Relies on storageDir ending with "/". Without it, "Cache" would run into the last folder
        // name.
        return new File(storageDir + "Cache/", name).delete();
    }

    /** Paths of the images saved in the wallpaper folder, sorted by name. */
    public static List<String> getWallpaperPaths() {
        List<String> paths = new ArrayList<>();
        if (wallpaperPath == null) {
            return paths;
        }
        // null when the folder is missing or cannot be read.
        File[] files = new File(wallpaperPath).listFiles();
        if (files == null) {
            return paths;
        }
        // File ordering compares paths as text, so "a10.jpg" comes before "a2.jpg".
        Arrays.sort(files);
        for (File file : files) {
            // Lower-cased so that ".JPG" and ".Png" match too.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    /** The file path a media content Uri stands for (its _data column), or null. */
    public static String queryFilePath(Context context, Uri uri) {
        // File Uris have no content row, so their path is used directly.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // The query may return null, or throw for Uris without a _data column. Both cases give
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The cached wallpaper JSON, or null before it was first fetched. */
    public static String getWallpaperJson(Context context) {
        return WallpaperUtils.readCache(context);
    }

    /** The wallpapers of the wallpaper JSON; they also become the lists the detail screens draw from. */
    public static List<WallpaperBean> parseWallpapers(String json) {
        List<WallpaperBean> beans = new ArrayList<>();
        try {
            // A missing "wallpapers" array gives an empty list. An error partway keeps the beans
            // read so far.
            JSONArray array = new JSONObject(json).optJSONArray("wallpapers");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    beans.add(WallpaperUtils.parseBean(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both shared lists are replaced under one lock, even after a parse error, so an
        // unreadable list empties them.
        synchronized (wallpapers) {
            wallpapers.clear();
            wallpapers.addAll(beans);
            sWallpaperBeans.clear();
            sWallpaperBeans.addAll(beans);
        }
        return beans;
    }

    private static SharedPreferences favorites(Context context) {
        return context.getSharedPreferences(FAVORITES_PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isFavorite(Context context, String name) {
        // Entries are keyed by wallpaper name, so two wallpapers with the same name share one
        // flag.
        return favorites(context).getBoolean("favorite_" + name, false);
    }

    public static void setFavorite(Context context, String name, boolean favorite) {
        favorites(context).edit().putBoolean("favorite_" + name, favorite).apply();
    }

    /** Keeps the wallpaper (name and image addresses) in the favourites list. */
    public static void addFavorite(Context context, WallpaperBean bean) {
        try {
            JSONObject object = new JSONObject();
            object.put("name", bean.name);
            object.put("image_url", bean.imageUrl);
            object.put("thumb_url", bean.thumbUri);
            // apply writes in the background. The "bean_" entries live beside the "favorite_"
            // flags in the same file.
            favorites(context).edit().putString("bean_" + bean.name, object.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeFavorite(Context context, WallpaperBean bean) {
        // Removes only the "bean_" entry. The "favorite_" flag keeps whatever setFavorite last
        // stored.
        favorites(context).edit().remove("bean_" + bean.name).apply();
    }
}
