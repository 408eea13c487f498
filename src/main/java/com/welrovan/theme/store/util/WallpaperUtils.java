/*
 * Loads the cached wallpaper JSON into WallpaperDataBean lists and copies them into StoreUtils'
 * shared lists. It keeps likes as per-id flags in the "wallpaper_store" preferences file and sends
 * votes of +1 or −1 through WpaperConfigService. Sizing methods work out a target two screens
 * wide, scale and centre-crop bitmaps to it, and hand them to WallpaperManager.
 * getScreenBitmapBlur cuts out the part of the current wallpaper behind one page and blurs a
 * shrunk copy. Everything is static and no instance is ever made.
 */
package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welrovan.theme.store.bean.WallpaperBean;
import com.welrovan.theme.store.bean.WallpaperDataBean;
import com.welrovan.theme.store.config.WpaperConfigService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import Utils.AppUtils;

/**
 * Wallpaper sizing and setting, the cached wallpaper list and wallpaper likes of the store.
 */
public final class WallpaperUtils {
    /**
     * Holds the like flags ("liked_" + id) and the remembered wallpaper sizes
     * ("suggest_width"/"suggest_height", plus per-path variants).
     */
    private static final String PREFS = "wallpaper_store";
    private static final String CACHE_FILE = "wallpaper_config.json";

    private WallpaperUtils() {
    }

    // ----- the cached wallpaper list -----

    /** Path of the cached wallpaper JSON that WpaperConfigService writes. */
    public static String getCachePath(Context context) {
        return new File(context.getFilesDir(), CACHE_FILE).getPath();
    }

    /** The cached wallpaper JSON, or null when it was never fetched. */
    static String readCache(Context context) {
        File file = new File(getCachePath(context));
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized to the file length when the file is opened, so this assumes a
            // file under 2 GB that does not grow while it is read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked for, so it loops until the buffer is
            // full or the stream ends; if the file shrank, only the bytes actually read are
            // decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure returns null, the same as a missing file, so callers cannot tell the
            // two apart.
            e.printStackTrace();
            return null;
        }
    }

    /** The wallpapers of the JSON file at path (empty when it is missing or unreadable). */
    public static List<WallpaperDataBean> readBeans(String path) {
        List<WallpaperDataBean> beans = new ArrayList<>();
        File file = new File(path);
        // A missing file returns before the shared StoreUtils lists are touched, so they keep
        // their previous contents.
        if (!file.exists()) {
            return beans;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // The top level must be a JSON object; with no "wallpapers" array the list stays
            // empty. If an entry throws partway through, the catch below keeps the entries parsed
            // so far, and that partial list is still published.
            JSONArray array = new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8)).optJSONArray("wallpapers");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // The cast holds because parseBean always builds a WallpaperDataBean.
                    beans.add((WallpaperDataBean) parseBean(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both shared lists are swapped while holding the lock on StoreUtils.wallpapers, so a
        // reader locking that same list sees both old or both new.
        synchronized (StoreUtils.wallpapers) {
            StoreUtils.wallpapers.clear();
            StoreUtils.wallpapers.addAll(beans);
            StoreUtils.sWallpaperBeans.clear();
            StoreUtils.sWallpaperBeans.addAll(beans);
        }
        return beans;
    }

    /** One wallpaper entry of the wallpaper JSON. */
    static WallpaperBean parseBean(JSONObject object) {
        // Missing keys fall back to org.json's defaults: "" for strings, 0 for ints, false for
        // booleans.
        WallpaperDataBean bean = new WallpaperDataBean();
        bean.id = object.optString("id");
        bean.name = object.optString("name");
        bean.category = object.optString("category");
        bean.categoryId = object.optInt("category_id");
        bean.isLatest = object.optBoolean("latest");
        bean.imageUrl = object.optString("image_url");
        // Several values are stored under two field names (url/imageUrl, thumbUri/thumbnailUrl,
        // likeNum/likes, showTag/isNew); the pairs are equal only at parse time.
        bean.url = bean.imageUrl;
        bean.thumbnailUrl = object.optString("thumb_url");
        bean.thumbUri = bean.thumbnailUrl;
        bean.likes = object.optInt("likes");
        bean.likeNum = bean.likes;
        bean.isNew = object.optBoolean("new");
        bean.showTag = bean.isNew;
        JSONArray keywords = object.optJSONArray("keywords");
        if (keywords != null) {
            for (int i = 0; i < keywords.length(); i++) {
                bean.keywords.add(keywords.optString(i));
            }
        }
        if (StoreUtils.wallpaperPath != null) {
            // The local file is named after the wallpaper's name, not its id; a wallpaperPath of
            // "/w/" and a name of "Sea" give "/w/Sea.jpg", so two entries with the same name share
            // a file. With no wallpaperPath, path is left unset.
            bean.path = StoreUtils.wallpaperPath + bean.name + ".jpg";
            bean.localPath = bean.path;
        }
        return bean;
    }

    // ----- likes -----

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLiked(Context context, String id) {
        // An id that was never stored reads as not liked.
        return prefs(context).getBoolean("liked_" + id, false);
    }

    public static void updateLikeState(Context context, String id, boolean liked) {
        // apply() writes in the background. This local flag is separate from the server vote that
        // addLike and removeLike send.
        prefs(context).edit().putBoolean("liked_" + id, liked).apply();
    }

    /** Sends a like for the wallpaper to the store server. */
    public static void addLike(Context context, WallpaperDataBean bean) {
        // Does not change the local flag kept by updateLikeState.
        WpaperConfigService.sendVote(context, bean.id, 1);
    }

    /** Takes back a like for the wallpaper on the store server. */
    public static void removeLike(Context context, WallpaperDataBean bean) {
        WpaperConfigService.sendVote(context, bean.id, -1);
    }

    // ----- sizing and setting -----

    /** The wallpaper size to use: two screens wide (for scrolling pages) and one screen high. */
    public static PointF getWallpaperSuggest(Resources res, WindowManager windowManager) {
        Point real = new Point();
        windowManager.getDefaultDisplay().getRealSize(real);
        // Takes the shorter side as width whatever the current rotation, then swaps only in
        // landscape. A 1080×2400 panel gives (2160, 2400) in portrait and (4800, 1080) in
        // landscape.
        int width = Math.min(real.x, real.y);
        int height = Math.max(real.x, real.y);
        if (res.getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            int t = width;
            width = height;
            height = t;
        }
        return new PointF(width * 2f, height);
    }

    /**
     * Scales bitmap to cover size and cuts size out of it: the middle, or the part of region
     * (in bitmap coordinates) when one is given.
     */
    public static Bitmap cropWallpaperBitmap(Bitmap bitmap, PointF size, Rect region) {
        Bitmap source = bitmap;
        if (region != null) {
            // region must lie inside bitmap, or createBitmap throws.
            source = Bitmap.createBitmap(bitmap, region.left, region.top, region.width(), region.height());
        }
        // Clamped to at least 1 because a bitmap cannot be created with a zero size.
        int outW = Math.max(1, Math.round(size.x));
        int outH = Math.max(1, Math.round(size.y));
        // Taking the larger ratio makes the scaled source cover both sides; the overflow is split
        // evenly by the translate below. A 1000×1000 source for 2160×2400 gets a scale of 2.4,
        // becomes 2400×2400, and is shifted −120 in x.
        float scale = Math.max(outW / (float) source.getWidth(), outH / (float) source.getHeight());
        float scaledW = source.getWidth() * scale;
        float scaledH = source.getHeight() * scale;
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate((outW - scaledW) / 2f, (outH - scaledH) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, 0, 0, null);
        return out;
    }

    /** Sets bitmap as home and lock screen wallpaper at the suggested size. */
    public static void realSetWallpaper(Context context, Bitmap bitmap, PointF size) {
        // 3 sets both bits, so both the home and lock screens are set.
        realSetWallpaper(context, bitmap, size, 3);
    }

    /** Sets bitmap as wallpaper of the home screen (1), lock screen (2) or both (3). */
    public static void realSetWallpaper(Context context, Bitmap bitmap, PointF size, int which) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            if (size != null) {
                manager.suggestDesiredDimensions(Math.round(size.x), Math.round(size.y));
            }
            // Below API 24 there are no flags, so which is ignored and only the home wallpaper is
            // set.
            if (Build.VERSION.SDK_INT >= 24) {
                int flags = 0;
                if ((which & 1) != 0) {
                    flags |= WallpaperManager.FLAG_SYSTEM;
                }
                if ((which & 2) != 0) {
                    flags |= WallpaperManager.FLAG_LOCK;
                }
                // A which with neither bit set falls back to the home screen; a null crop hint
                // uses the whole bitmap.
                manager.setBitmap(bitmap, null, true, flags == 0 ? WallpaperManager.FLAG_SYSTEM : flags);
            } else {
                manager.setBitmap(bitmap);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Asks the system for the suggested wallpaper size and remembers it. */
    public static void saveSuggestWallpaperDimension(Context context) {
        PointF size = getWallpaperSuggest(context.getResources(),
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        WallpaperManager.getInstance(context).suggestDesiredDimensions(Math.round(size.x), Math.round(size.y));
        // The saved size is the computed one, stored in the same preferences file as the likes.
        prefs(context).edit().putInt("suggest_width", Math.round(size.x))
                .putInt("suggest_height", Math.round(size.y)).apply();
    }

    /** Remembers the size a given wallpaper file was set with. */
    public static void saveSpecialSuggestWallpaperDimension(Context context, String path, PointF size) {
        // The keys include the path, so each file keeps its own width and height pair.
        prefs(context).edit().putInt("suggest_width_" + path, Math.round(size.x))
                .putInt("suggest_height_" + path, Math.round(size.y)).apply();
    }

    /**
     * The part of the wallpaper behind page currentScreen of numberScreen pages (the middle when
     * numberScreen is below 2), scaled down and blurred; null when there is no wallpaper image.
     */
    public static Bitmap getScreenBitmapBlur(Context context, int currentScreen, int numberScreen) {
        Drawable drawable = WallpaperManager.getInstance(context).peekDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap wallpaper;
        if (drawable instanceof BitmapDrawable) {
            wallpaper = ((BitmapDrawable) drawable).getBitmap();
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            wallpaper = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, dm.widthPixels, dm.heightPixels);
            drawable.draw(new Canvas(wallpaper));
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Scales the screen to the wallpaper's height; cropW is one screen's width at that scale,
        // capped at the wallpaper width.
        float scale = wallpaper.getHeight() / (float) dm.heightPixels;
        int cropW = Math.min(wallpaper.getWidth(), Math.max(1, Math.round(dm.widthPixels * scale)));
        int spare = wallpaper.getWidth() - cropW;
        // currentScreen is clamped to 0..numberScreen−1 and spread evenly over the spare width.
        // For a wallpaper 2160 wide with cropW 1080, spare is 1080; on page 2 of 5, left is
        // 1080·2/4 = 540.
        int left = numberScreen > 1
                ? Math.round(spare * Math.max(0, Math.min(currentScreen, numberScreen - 1)) / (float) (numberScreen - 1))
                : spare / 2;
        Bitmap part = Bitmap.createBitmap(wallpaper, left, 0, cropW, wallpaper.getHeight());
        // Shrinking to an eighth before blurring keeps the blur cheap, so the result is 1/8 the
        // size of the slice, not screen size.
        Bitmap small = Bitmap.createScaledBitmap(part, Math.max(1, cropW / 8), Math.max(1, wallpaper.getHeight() / 8), true);
        return AppUtils.stackBlurCopy(small, 8, true);
    }
}
