package com.tortadex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortadex.wallpaper.WallpaperItem;

/**
 * The live wallpapers the user liked (database "liked_wallpaper.db", table liked): the wallpaper's
 * name, its data as JSON and the time it was liked.
 */
public final class LikedWallpaperDb extends SQLiteOpenHelper {
    private static final String TABLE = "liked";
    /**
     * One helper per process, built with the application context so no activity is held.
     */
    private static LikedWallpaperDb instance;

    private LikedWallpaperDb(Context context) {
        super(context, "liked_wallpaper.db", null, 1);
    }

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    private static synchronized LikedWallpaperDb getInstance(Context context) {
        if (instance == null) {
            instance = new LikedWallpaperDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so there is one row per wallpaper.
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, data TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The time the named wallpaper was liked, or 0 when it is not stored. */
    public static long query(Context context, String name) {
        try (Cursor cursor = getInstance(context).getReadableDatabase().query(TABLE, new String[]{"time"},
                "name = ?", new String[]{name}, null, null, null)) {
            // 0 doubles as "not liked", so a stored time of 0 reads the same as no row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** Stores (or replaces) the wallpaper as liked now. */
    public static void insert(Context context, WallpaperItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("data", item.toJson().toString());
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE: liking again replaces the row and updates its time.
        getInstance(context).getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void delete(Context context, WallpaperItem item) {
        // Deleting a name that is not stored changes nothing.
        getInstance(context).getWritableDatabase().delete(TABLE, "name = ?", new String[]{item.getName()});
    }
}
