/*
 * Defines the column names, item-type and container codes, and content URIs for the favorites and
 * workspace-screens tables, plus the SQL that creates the favorites table. The table names are
 * held in LauncherProvider and switched by the two init methods according to
 * LauncherApplication.DISABLE_ALL_APPS. Each static URI is first built from whichever name is set
 * when its nested class loads, so init must run before the URIs are used if the chosen name is to
 * apply. getContentUri reads the table name on every call and so always follows the current one.
 */
package com.welrovan.os14.launcher;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import app.util.CommonUtils;

/**
 * The columns and content URIs of the launcher's database (see LauncherProvider).
 */
public class LauncherSettings {
    /** Columns every saved item has. */
    interface BaseLauncherColumns extends BaseColumns {
        /**
         * These strings are column names, and each must match the literal spelled out in the
         * CREATE TABLE text of addTableToDb, since nothing in the code links the two.
         */
        String TITLE = "title";
        String INTENT = "intent";
        String ITEM_TYPE = "itemType";
        /** An app's launch activity. */
        int ITEM_TYPE_APPLICATION = 0;
        /** A shortcut with its own intent. */
        int ITEM_TYPE_SHORTCUT = 1;
        /**
         * Stored in the itemType column; it shares the value 2 with
         * Favorites.ICON_TYPE_FOLDER_BITMAP, but that code belongs to the iconType column, so the
         * two do not clash.
         */
        int ITEM_TYPE_FOLDER = 2;
        /**
         * Holds one of the ICON_TYPE_* codes below or Favorites.ICON_TYPE_FOLDER_BITMAP.
         */
        String ICON_TYPE = "iconType";
        /** The icon comes from the app (or the icon cache). */
        int ICON_TYPE_RESOURCE = 0;
        /** The icon is stored in the icon column. */
        int ICON_TYPE_BITMAP = 1;
        String ICON_PACKAGE = "iconPackage";
        String ICON_RESOURCE = "iconResource";
        /**
         * Created as a BLOB column by addTableToDb.
         */
        String ICON = "icon";
    }

    /**
     * Rows are desktop and dock items; CONTAINER uses the negative CONTAINER_* codes for those two
     * places, and SCREEN, CELLX/CELLY and SPANX/SPANY give the page, grid cell and size.
     */
    public static final class Favorites implements BaseLauncherColumns {
        /** The item sits on a desktop page. */
        static final int CONTAINER_DESKTOP = -100;
        /** The item sits in the dock. */
        static final int CONTAINER_HOTSEAT = -101;

        static final String CONTAINER = "container";
        static final String SCREEN = "screen";
        static final String CELLX = "cellX";
        static final String CELLY = "cellY";
        static final String SPANX = "spanX";
        static final String SPANY = "spanY";
        static final String APPWIDGET_ID = "appWidgetId";
        static final String APPWIDGET_PROVIDER = "appWidgetProvider";
        static final String MODIFIED = "modified";
        /** For folders: 1 marks the most-used-apps folder. */
        static final String DISPLAY_MODE = "displayMode";

        /** A widget the system's widget host shows. */
        static final int ITEM_TYPE_APPWIDGET = 4;
        /** One of the launcher's own widgets (clock, search, photo frame, ...). */
        static final int ITEM_TYPE_KK_WIDGET = 5;
        /** The private folder, whose apps are hidden behind a password. */
        static final int ITEM_TYPE_PRIVATE_FOLDER = -4;
        /** A folder whose icon was set by hand; the icon column holds it. */
        static final int ICON_TYPE_FOLDER_BITMAP = 2;

        /**
         * Built when Favorites loads, from the table name LauncherProvider holds at that moment;
         * init rebuilds it once the name has been chosen.
         */
        static Uri CONTENT_URI = Uri.parse(CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
        static Uri CONTENT_URI_NO_NOTIFICATION;

        static {
            Uri.parse(CommonUtils.newBuilderFromString("content://com.android.launcher2.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
            // Same path as CONTENT_URI, with notify=false in place of notify=true.
            CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.welrovan.os14.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=false");
        }

        /**
         * Builds CREATE TABLE for the current favorites table name, with IF NOT EXISTS when
         * ifNotExists is true so the call can run on a database that may already have the table.
         * appWidgetId defaults to -1 and modified to 0, so inserts that leave them out still meet
         * the NOT NULL constraints.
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
         * Addresses one row: with the table named favorites, id 42 and notify false give
         * .../favorites/42?notify=false, because StringBuilder writes a boolean as true or false.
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

        public static void init() {
            // Picks desktop_favorites when DISABLE_ALL_APPS is set and favorites otherwise, then
            // rebuilds both URIs so they point at the chosen table.
            LauncherProvider.TABLE_FAVORITES = LauncherApplication.DISABLE_ALL_APPS ? "desktop_favorites" : "favorites";
            CONTENT_URI = Uri.parse(CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
            CONTENT_URI_NO_NOTIFICATION = Uri.parse(CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=false").toString());
        }
    }

    /**
     * One row per desktop page; SCREEN_RANK gives the order of the pages.
     */
    static final class WorkspaceScreens implements BaseColumns {
        /** Position of the page among the desktop pages, 0 first. */
        static final String SCREEN_RANK = "screenRank";
        static final String MODIFIED = "modified";

        static Uri CONTENT_URI = Uri.parse(CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/").append(LauncherProvider.TABLE_WORKSPACE_SCREENS).append("?").append("notify").append("=true").toString());

        public static void init() {
            // Mirrors Favorites.init: the desktop_ prefix is used when DISABLE_ALL_APPS is set,
            // and CONTENT_URI is rebuilt to match.
            LauncherProvider.TABLE_WORKSPACE_SCREENS = LauncherApplication.DISABLE_ALL_APPS ? "desktop_workspaceScreens" : "workspaceScreens";
            CONTENT_URI = Uri.parse(CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/").append(LauncherProvider.TABLE_WORKSPACE_SCREENS).append("?").append("notify").append("=true").toString());
        }
    }
}
