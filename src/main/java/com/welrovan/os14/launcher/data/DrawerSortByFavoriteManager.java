package com.welrovan.os14.launcher.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midelor.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Counts how often each app is launched, for the drawer's "favourite" sort, the App Library's
 * "You may need" / "Most recently" folders, the sidebar's recent apps and the "most used" folder.
 * Apps are kept as flattened component names. The counts live in a small database; reads are
 * served from a copy in memory, writes go to the database on a worker thread.
 */
public class DrawerSortByFavoriteManager {
    private static final String DB_NAME = "drawer_favorite.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "favorite";
    private static final String COLUMN_COMPONENT = "component";
    private static final String COLUMN_COUNT = "count";
    private static final String COLUMN_LAST_TIME = "last_time";

    private static DrawerSortByFavoriteManager sInstance;

    private final DbHelper mDbHelper;
    /** Flattened component name -> {launch count, time of the last launch}. */
    private final HashMap<String, long[]> mEntries = new HashMap<>();

    private DrawerSortByFavoriteManager(Context context) {
        mDbHelper = new DbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        // Reads the database on the thread that first calls getInstance.
        load();
    }

    public static synchronized DrawerSortByFavoriteManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DrawerSortByFavoriteManager(context);
        }
        return sInstance;
    }

    private void load() {
        // Any database error is logged and the counts start empty.
        try (Cursor c = mDbHelper.getReadableDatabase().query(TABLE,
                new String[]{COLUMN_COMPONENT, COLUMN_COUNT, COLUMN_LAST_TIME}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                mEntries.put(c.getString(0), new long[]{c.getLong(1), c.getLong(2)});
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Records one launch of the app: its count goes up by one and its last-use time is now. */
    public void insertOrUpdate(ComponentName component) {
        if (component == null) {
            return;
        }
        final String key = component.flattenToString();
        final long count;
        final long now = System.currentTimeMillis();
        // Count and time are taken under the lock, so the row written matches the memory copy at
        // that moment.
        synchronized (mEntries) {
            long[] entry = mEntries.get(key);
            if (entry == null) {
                entry = new long[]{0, 0};
                mEntries.put(key, entry);
            }
            entry[0]++;
            entry[1] = now;
            count = entry[0];
        }
        // The row is written on a worker thread. Memory is already updated, so reads see the
        // launch at once.
        TaskExecutor.execute(() -> {
            try {
                ContentValues values = new ContentValues();
                values.put(COLUMN_COMPONENT, key);
                values.put(COLUMN_COUNT, count);
                values.put(COLUMN_LAST_TIME, now);
                // The component is the primary key, so REPLACE overwrites the whole row with the
                // new count and time.
                mDbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    /** Whether the app was ever launched from the launcher. */
    boolean hasLaunched(ComponentName component) {
        synchronized (mEntries) {
            // component must not be null.
            return mEntries.containsKey(component.flattenToString());
        }
    }

    /** Every launched app, most launched first (ties: the more recently used first). */
    public List<String> getSortFavoriteList() {
        ArrayList<String> keys;
        final HashMap<String, long[]> copy;
        synchronized (mEntries) {
            keys = new ArrayList<>(mEntries.keySet());
            // Entries are cloned under the lock, so the sort runs unlocked on values that launches
            // cannot change mid-sort.
            copy = new HashMap<>();
            for (String key : keys) {
                copy.put(key, mEntries.get(key).clone());
            }
        }
        Collections.sort(keys, (a, b) -> {
            long[] ea = copy.get(a);
            long[] eb = copy.get(b);
            // Highest count first; equal counts put the later last-use time first.
            int byCount = Long.compare(eb[0], ea[0]);
            return byCount != 0 ? byCount : Long.compare(eb[1], ea[1]);
        });
        return keys;
    }

    /** The launched apps, most recently used first; at most {@code max} of them, all when max < 0. */
    public List<String> getRecentsFavoriteList(int max) {
        ArrayList<String> keys;
        final HashMap<String, Long> times = new HashMap<>();
        synchronized (mEntries) {
            keys = new ArrayList<>(mEntries.keySet());
            for (String key : keys) {
                times.put(key, mEntries.get(key)[1]);
            }
        }
        Collections.sort(keys, (a, b) -> Long.compare(times.get(b), times.get(a)));
        // max 0 gives an empty list; a negative max returns every app.
        if (max >= 0 && keys.size() > max) {
            // Copied so the result does not depend on the full list.
            return new ArrayList<>(keys.subList(0, max));
        }
        return keys;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_COMPONENT + " TEXT PRIMARY KEY, "
                    + COLUMN_COUNT + " INTEGER NOT NULL DEFAULT 0, " + COLUMN_LAST_TIME + " INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
