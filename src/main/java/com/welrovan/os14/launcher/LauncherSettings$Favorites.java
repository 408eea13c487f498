package com.welrovan.os14.launcher;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import app.util.CommonUtils;

/**
 * Column layout and content URIs for the favorites table, whose name depends on the all-apps mode.
 */
public final class LauncherSettings$Favorites implements BaseColumns {
    /**
     * Built from the table name at class load; init() must run after the name is final, or this
     * points at the wrong table.
     */
    static Uri CONTENT_URI = Uri.parse(CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
    static Uri CONTENT_URI_NO_NOTIFICATION;

    static {
        // The result is discarded, so this line sets no field.
        Uri.parse(CommonUtils.newBuilderFromString("content://com.android.launcher2.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
        // Same URI with notify=false, for writes that should not inform observers.
        CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.welrovan.os14.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=false");
    }

    /**
     * Creates the favorites table; with ifNotExists the statement does nothing when the table
     * already exists instead of failing.
     */
    public static void addTableToDb(SQLiteDatabase db, boolean ifNotExists) {
        StringBuilder stringBuilder = CommonUtils.newBuilderTwoStrings("CREATE TABLE ", ifNotExists ? " IF NOT EXISTS " : "");
        stringBuilder.append(LauncherProvider.TABLE_FAVORITES);
        stringBuilder.append(" (_id INTEGER PRIMARY KEY,");
        stringBuilder.append("title TEXT,");
        stringBuilder.append("intent TEXT,");
        stringBuilder.append("container INTEGER,");
        stringBuilder.append("screen INTEGER,");
        stringBuilder.append("cellX INTEGER,");
        stringBuilder.append("cellY INTEGER,");
        stringBuilder.append("spanX INTEGER,");
        stringBuilder.append("spanY INTEGER,");
        stringBuilder.append("itemType INTEGER,");
        // Rows that are not widgets keep -1 here; the NOT NULL default means inserts may leave it
        // out.
        stringBuilder.append("appWidgetId INTEGER NOT NULL DEFAULT -1,");
        stringBuilder.append("isShortcut INTEGER,");
        stringBuilder.append("iconType INTEGER,");
        stringBuilder.append("iconPackage TEXT,");
        stringBuilder.append("iconResource TEXT,");
        stringBuilder.append("icon");
        stringBuilder.append(" BLOB,");
        stringBuilder.append("uri TEXT,");
        stringBuilder.append("displayMode INTEGER,");
        stringBuilder.append("appWidgetProvider TEXT,");
        stringBuilder.append("modified INTEGER NOT NULL DEFAULT 0");
        stringBuilder.append(");");
        db.execSQL(stringBuilder.toString());
    }

    /**
     * Builds the URI for a single row, e.g. id 7 with notify false gives
     * ".../favorites/7?notify=false" in normal mode.
     */
    static Uri getContentUri(long id, boolean notify) {
        StringBuilder stringBuilder = CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/");
        stringBuilder.append(LauncherProvider.TABLE_FAVORITES);
        stringBuilder.append("/");
        stringBuilder.append(id);
        stringBuilder.append("?");
        stringBuilder.append("notify");
        stringBuilder.append("=");
        stringBuilder.append(notify);
        return Uri.parse(stringBuilder.toString());
    }

    /**
     * Chooses the table name from DISABLE_ALL_APPS and rebuilds both URIs so they match it; call
     * before any URI is used.
     */
    public static void init() {
        LauncherProvider.TABLE_FAVORITES = LauncherApplication.DISABLE_ALL_APPS ? "desktop_favorites" : "favorites";
        CONTENT_URI = Uri.parse(CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
        CONTENT_URI_NO_NOTIFICATION = Uri.parse(CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=false").toString());
    }
}
