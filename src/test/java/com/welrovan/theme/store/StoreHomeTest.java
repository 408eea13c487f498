/*
 * Checks that launching the store with no tab opens SimpleStoreActivity on the theme tab, and that
 * its feed lists the themes the local server serves. The server starts before each test over a
 * fresh, empty data folder, so it serves its own sample catalogue. It is closed after each test.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.view.ThemeFeedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import themestore.server.ThemeStoreServer;

/** The store opened from the launcher lists the themes the store server serves. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {
    private Application context;
    private ThemeStoreServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        server = StoreTestSupport.startServer(context);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void storeOpensOnThemeTabAndListsServerThemes() throws Exception {
        // A null tab makes launchStore pick "THEME", as the extra checked below shows.
        KKStoreTabHostActivity.launchStore(context, null, 0, false);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(SimpleStoreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("THEME", started.getStringExtra(KKStoreTabHostActivity.EXTRA_TAB));

        // The recorded intent is passed in so that the activity receives the tab extra.
        SimpleStoreActivity store = Robolectric.buildActivity(SimpleStoreActivity.class, started).setup().get();
        ThemeFragment fragment = (ThemeFragment) store.getSupportFragmentManager().findFragmentByTag("THEME");
        assertNotNull(fragment);
        ThemeFeedView feed = fragment.getThemeFeedView();
        // waitFor keeps running the main looper while the feed loads on worker threads, for up to
        // 10 s.
        StoreTestSupport.waitFor(() -> feed.getThemeList().size() > 0);
        // Six sample themes, all "latest", none on disk yet.
        assertEquals(6, feed.getThemeList().size());
        RecyclerView list = feed.getBinding().itemList;
        // The adapter holds one item more than the theme list: seven for six themes. The extra
        // item is not one of the themes.
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
