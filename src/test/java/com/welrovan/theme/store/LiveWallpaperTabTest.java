/*
 * A Robolectric test of the store's live wallpaper tab, run against a ThemeStoreServer started and
 * closed around the test. It starts the launcher, opens the store from it and clicks the tab. It
 * then waits first for the tab's fragment and then for the feed's adapter to hold items. It checks
 * that live_wallpaper_config.json now exists in the app's files and that the feed holds four
 * items. Finally it binds the first card by hand and checks that clicking it starts
 * PreviewActivity with that wallpaper's name in its extra.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.preview.PreviewActivity;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.theme.R;
import com.welrovan.theme.databinding.AbstractThemeItemBinding;
import com.welrovan.theme.store.fragment.LiveWallpaperFragment;
import com.welrovan.theme.store.view.LiveWallpaperFeedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import themestore.server.ThemeStoreServer;

/**
 * The live wallpaper tab: its first opening fetches the server's live wallpaper list into the
 * app's files and lists it; a card opens the live wallpaper preview.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTabTest {
    private Application context;
    private ThemeStoreServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StoreTestSupport.startServer(context);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void liveWallpaperListIsFetchedAndListedOnFirstVisitAndOpensPreview() throws Exception {
        SimpleStoreActivity store = StoreTestSupport.openStore(HomeScreenTest.startLauncher(context));
        store.findViewById(R.id.live_wallpaper_tab).performClick();
        // The tab's fragment appears only after the click is processed, so its lookup is retried
        // until it exists.
        StoreTestSupport.waitFor(() -> store.getSupportFragmentManager().findFragmentByTag("LIVE_WALLPAPER") != null);
        LiveWallpaperFeedView feed = ((LiveWallpaperFragment) store.getSupportFragmentManager()
                .findFragmentByTag("LIVE_WALLPAPER")).getLiveWallpaperFeed();
        StoreTestSupport.waitFor(() -> feed.getAdapter().getItemCount() > 0);
        assertTrue(new File(context.getFilesDir(), "live_wallpaper_config.json").exists());
        // Four is the number of live wallpapers the feed must hold once the server's list is
        // loaded.
        assertEquals(4, feed.getWallpaperItems().size());

        RecyclerView list = findRecycler(feed);
        // View type 0 is passed straight to createViewHolder, and the holder is bound to position
        // 0 outside the list's layout.
        RecyclerView.ViewHolder holder = feed.getAdapter().createViewHolder(list, 0);
        feed.getAdapter().bindViewHolder(holder, 0);
        ((AbstractThemeItemBinding) ((LiveWallpaperFeedView.WallpaperViewHolder) holder).getBinding())
                .thumbnailImage.performClick();
        Intent preview = shadowOf(context).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The extra is a string that must contain the first item's name; it is not compared whole.
        assertTrue(preview.getStringExtra("extra_wallpaper").contains(feed.getWallpaperItems().get(0).getName()));
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView under group, or null
     * if there is none.
     */
    private static RecyclerView findRecycler(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof android.view.ViewGroup) {
                RecyclerView found = findRecycler((android.view.ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
