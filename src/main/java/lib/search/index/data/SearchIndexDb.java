package lib.search.index.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search index of app names: one row per search key of an app (its title, package, a key
 * such as the name spelled in Latin letters or its initials, and the sort key). When the user
 * renames an app for the drawer, its rows are rebuilt under the new name.
 */
public class SearchIndexDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "search_index.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "search_index";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_PACKAGE = "package_name";
    private static final String COLUMN_KEY = "search_key";
    private static final String COLUMN_SORT_KEY = "sort_key";

    private static SearchIndexDb sInstance;

    private SearchIndexDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that two threads cannot each create a helper.
     */
    public static synchronized SearchIndexDb getInstance(Context context) {
        if (sInstance == null) {
            // The singleton holds the application context when there is one, so it does not keep
            // an Activity alive.
            sInstance = new SearchIndexDb(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nothing is unique besides _id, so inserting the same key twice gives two rows; remove a
        // package's rows before rebuilding them.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_TITLE + " TEXT, " + COLUMN_PACKAGE + " TEXT, " + COLUMN_KEY + " TEXT, "
                + COLUMN_SORT_KEY + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Removes every row of the package. */
    public void removePackage(String packageName) {
        if (packageName == null) {
            return;
        }
        // The first getWritableDatabase() call creates or opens the file on the calling thread.
        getWritableDatabase().delete(TABLE, COLUMN_PACKAGE + "=?", new String[]{packageName});
    }

    /** Adds one search key of an app. */
    public void insert(String title, String packageName, String key, String sortKey) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_PACKAGE, packageName);
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_SORT_KEY, sortKey);
        getWritableDatabase().insert(TABLE, null, values);
    }
}
