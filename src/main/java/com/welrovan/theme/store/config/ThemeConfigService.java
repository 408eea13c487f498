package com.welrovan.theme.store.config;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welrovan.theme.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The online theme list. Its JSON ({"themes": [{"theme_name", "theme_id", "theme_like", "zip_size",
 * "prime_tag", "theme_preview": [..], "tag_category": [..], "category_name": [..], "zip_url"}, ..]})
 * comes from the store server, whose address is the preference "store_server_url" or else the
 * string resource store_server_url; the last copy fetched is kept in the app's files.
 */
public final class ThemeConfigService {
    /** Sent (to this package) when a fetched theme list has replaced the old one. */
    static final String ACTION_THEME_LIST_UPDATED = "com.welrovan.themeaction_installed_theme";
    private static final String CACHE_FILE = "theme_config.json";

    /**
     * volatile because the worker thread in startUpdate writes it while the UI thread reads it.
     */
    private static volatile String themeConfig;

    private ThemeConfigService() {
    }

    /** The theme JSON last loaded or fetched, or null. */
    public static String getThemeConfig() {
        return themeConfig;
    }

    /** The store server's base address, ending with "/". */
    public static String getServerUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("store_server_url", null);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.store_server_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Reads the kept theme JSON; fetches it when none is kept yet. */
    public static void loadConfig(Context context) {
        // readFile gives null both for a missing file and for an unreadable one, and either case
        // leads to a fetch.
        String cached = readFile(new File(context.getFilesDir(), CACHE_FILE));
        if (cached != null) {
            themeConfig = cached;
        } else {
            // A kept copy is used as is, however old. A fresh list comes only from a startUpdate
            // call.
            startUpdate(context);
        }
    }

    /** Fetches the theme JSON on a worker thread, keeps it and tells the store's views. */
    public static void startUpdate(Context context) {
        // Only the application context is captured, so the thread does not keep an activity alive.
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                String json = fetch(getServerUrl(app) + "theme/config.json");
                // Only a list that parses is kept; the theme views read it as JSON.
                new org.json.JSONObject(json);
                // The file is written first, then the field, then the broadcast, so receivers find
                // the new list in place. A failed write skips both later steps.
                writeFile(new File(app.getFilesDir(), CACHE_FILE), json);
                themeConfig = json;
                // setPackage limits delivery to this app's own receivers.
                app.sendBroadcast(new Intent(ACTION_THEME_LIST_UPDATED).setPackage(app.getPackageName()));
            } catch (IOException | org.json.JSONException e) {
                e.printStackTrace();
            }
        }, "theme-config").start();
    }

    /** Tells the store server, on a worker thread, that a theme got (+1) or lost (-1) a like. */
    public static void sendVote(Context context, Object themeId, int delta) {
        // The id is URL-encoded and delta is appended as is. The URL is built on the calling
        // thread because getServerUrl reads preferences through the given context.
        final String url = getServerUrl(context) + "theme/like?id=" + encode(themeId) + "&delta=" + delta;
        new Thread(() -> {
            try {
                fetch(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }, "theme-vote").start();
    }

    static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            // Reached only if the charset name were unknown, and UTF-8 is always present.
            return String.valueOf(value);
        }
    }

    /** The body of a GET request to url; an IOException for any status but 200. */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status but 200, redirects and 204 included, ends up as an IOException.
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on every path, including a non-200 status and a failed read.
            connection.disconnect();
        }
    }

    /**
     * Reads to end of stream and holds the whole body in memory.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String readFile(File file) {
        // A missing file gives null, the same as a read error.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new java.io.FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeFile(File file, String text) throws IOException {
        // Replaces the file's whole content. A failure partway can leave a partial file behind.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
