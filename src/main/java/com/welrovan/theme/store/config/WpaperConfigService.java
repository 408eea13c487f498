package com.welrovan.theme.store.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Pair;

import com.welrovan.os14.launcher.theme.store.util.WallpaperUtil;
import com.welrovan.theme.store.util.WallpaperUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The online wallpaper list: fetched from the store server (see ThemeConfigService.getServerUrl)
 * into the file WallpaperUtils.getCachePath names, which the wallpaper screens read.
 */
public final class WpaperConfigService {
    /** Sent (to this package) when a fetched wallpaper list has replaced the old one. */
    static final String ACTION_WALLPAPER_ONLINE = "com.welrovan.theme_WALLPAPER_ONLINE_ACTION";

    private WpaperConfigService() {
    }

    /** Fetches the wallpaper list when none is kept yet. */
    public static void loadConfig(Context context) {
        // A null context starts nothing. An existing file is never refreshed here.
        if (context != null && !new File(WallpaperUtils.getCachePath(context)).exists()) {
            startUpdate(context);
        }
    }

    /** Fetches the wallpaper list on a worker thread, keeps it and tells the wallpaper screens. */
    public static void startUpdate(Context context) {
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                String json = ThemeConfigService.fetch(ThemeConfigService.getServerUrl(app) + "wallpaper/config.json");
                // Unlike the theme list, the body is not parsed first, so any reply with status
                // 200 replaces the kept file.
                ThemeConfigService.writeFile(new File(WallpaperUtils.getCachePath(app)), json);
                // Sent only after the write succeeded. A failed fetch or write leaves the old file
                // and sends nothing.
                app.sendBroadcast(new Intent(ACTION_WALLPAPER_ONLINE).setPackage(app.getPackageName()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }, "wallpaper-config").start();
    }

    /** Tells the store server, on a worker thread, that a wallpaper got (+1) or lost (-1) a like. */
    public static void sendVote(Context context, String wallpaperId, int delta) {
        final String url = ThemeConfigService.getServerUrl(context) + "wallpaper/like?id="
                + ThemeConfigService.encode(wallpaperId) + "&delta=" + delta;
        new Thread(() -> {
            try {
                ThemeConfigService.fetch(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }, "wallpaper-vote").start();
    }

    /** Decodes the image at uri (http(s), content, file, or a plain path); null if it cannot be read. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        // A Uri parsed from a bare path such as "/sdcard/a.jpg" has no scheme, so it is turned
        // into a file Uri before it is opened.
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uri.toString()));
        }
        Pair<InputStream, HttpURLConnection> opened = WallpaperUtil.readWallpaper(context, uri);
        if (opened == null || opened.first == null) {
            return null;
        }
        try (InputStream in = opened.first) {
            // decodeStream gives null when the data is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block runs after try-with-resources has closed the stream, and it also
            // runs when decoding fails.
            if (opened.second != null) {
                opened.second.disconnect();
            }
        }
    }
}
