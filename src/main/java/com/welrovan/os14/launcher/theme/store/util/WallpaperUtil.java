/*
 * Opens an input stream for a wallpaper Uri according to its scheme. A content Uri goes through
 * the ContentResolver, and a file Uri is read from disk or, when its first path segment is
 * android_asset, from the app's assets. An http Uri goes through HttpURLConnection. The method
 * returns the stream and, for http only, the connection, and closes neither, so the caller owns
 * both.
 */
package com.welrovan.os14.launcher.theme.store.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Pair;

import com.welrovan.os14.launcher.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class WallpaperUtil {

    /**
     * Built once when the class loads, from FileUtil's theme path plus a wallpaper/ folder.
     */
    public static String Path = FileUtil.getThemePath() + "wallpaper/";

    public static Pair<InputStream, HttpURLConnection> readWallpaper(Context context,
            Uri cres) {
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;

        // A null Uri is the only input that throws; every open failure below is logged and leaves
        // the stream null.
        if (cres == null) {
            throw new IllegalArgumentException("Uri cannot be empty");
        }

        String scheme = cres.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try {
                inputStream = context.getContentResolver().openInputStream(cres);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            List<String> positionList = cres.getPathSegments();
            if (positionList == null || positionList.size() <= 1
                    || !"android_asset".equals(positionList.get(0))) {
                try {
                    inputStream = new FileInputStream(new File(cres.getPath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                AssetManager assetManager = context.getAssets();
                StringBuilder filePath = new StringBuilder();
                for (int i = 1; i < positionList.size(); i++) {
                    if (i > 1) {
                        filePath.append("/");
                    }
                    filePath.append(positionList.get(i));
                }

                try {
                    inputStream = assetManager.open(filePath.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } else if ("http".equals(scheme)) {
            try {
                URL url = new URL(cres.toString());

                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                httpURLConnection.setConnectTimeout(6000);
                InputStream is = httpURLConnection.getInputStream();
                inputStream = is;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Pair<>(inputStream, httpURLConnection);
    }
}
