/*
 * Tests the ground the home screen stands on, with no Launcher started. The first test registers
 * LauncherProvider by hand and inserts, queries and deletes one favourites row through a
 * ContentResolver. The second round-trips a grid size through SettingData.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the home screen rests on: the favourites database and the settings the grid is read from. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesStoreTest {

    @Test
    public void savedItemsAreStoredAndFoundAgainAndIdsGrow() {
        // Registering the provider under its authority lets the resolver reach it through
        // Favorites.CONTENT_URI.
        LauncherProvider provider = Robolectric.setupContentProvider(LauncherProvider.class,
                "com.welrovan.os14.launcher.settings");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The id is taken from the provider before the insert; after the insert the provider must
        // hand out a larger one.
        long id = provider.getNextNewItemId();
        ContentValues values = new ContentValues();
        values.put(LauncherSettings.Favorites._ID, id);
        // A title with a single quote is passed only as a selection argument, so the query needs
        // no escaping to find it.
        values.put(LauncherSettings.Favorites.TITLE, "Notes ' quote");
        values.put(LauncherSettings.Favorites.CONTAINER, LauncherSettings.Favorites.CONTAINER_DESKTOP);
        values.put(LauncherSettings.Favorites.CELLX, 2);
        values.put(LauncherSettings.Favorites.CELLY, 3);
        resolver.insert(LauncherSettings.Favorites.CONTENT_URI, values);

        try (Cursor c = resolver.query(LauncherSettings.Favorites.CONTENT_URI, null,
                LauncherSettings.Favorites.TITLE + "=?", new String[] {"Notes ' quote"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(id, c.getLong(c.getColumnIndexOrThrow(LauncherSettings.Favorites._ID)));
            assertEquals(3, c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLY)));
        }
        assertTrue(provider.getNextNewItemId() > id);

        // delete returns the count of removed rows, so exactly one row may carry this id.
        assertEquals(1, resolver.delete(LauncherSettings.Favorites.CONTENT_URI,
                LauncherSettings.Favorites._ID + "=?", new String[] {String.valueOf(id)}));
    }

    @Test
    public void aGridSizeSetInSettingsIsTheOneReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Column and row are set separately and must not overwrite each other: 5 and 7 come back
        // unchanged.
        SettingData.setDesktopGridColumn(context, 5);
        SettingData.setDesktopGridRow(context, 7);
        assertEquals(5, SettingData.getDesktopGridColumn(context));
        assertEquals(7, SettingData.getDesktopGridRow(context));
    }
}
