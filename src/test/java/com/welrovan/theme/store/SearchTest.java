/*
 * Drives the store's search screen end to end under Robolectric against a local store server that
 * is started before each test and closed after it. Each test opens a store tab and waits until its
 * feed has loaded from the server. It then taps the tab's search button and builds the search
 * activity from the intent that tap started. Finally it reads the screen's private binding to type
 * a query and count the filtered results.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.databinding.ThemeSearchBinding;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.fragment.WallpaperFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import themestore.server.ThemeStoreServer;

/** The search buttons of the theme and wallpaper tabs find entries of the server's lists by name, tag or keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Application context;
    private ThemeStoreServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        // Besides starting the server, this writes its address into the "store_server_url"
        // preference and clears the store's static base path, so activities built later fetch from
        // this server.
        server = StoreTestSupport.startServer(context);
    }

    @After
    public void tearDown() {
        // Each test gets its own server, closed here whatever the test's outcome.
        server.close();
    }

    /**
     * Reads the last intent the store activity started and checks that it targets the search
     * screen. It then builds that screen from the intent, so the activity receives its extras. If
     * the tap started nothing, the getComponent call fails the test.
     */
    private ThemeSearchMainActivity openSearch(SimpleStoreActivity store) {
        Intent search = shadowOf(store).getNextStartedActivity();
        assertEquals(ThemeSearchMainActivity.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeSearchMainActivity.class, search).setup().get();
    }

    @Test
    public void themeSearchFindsThemesByTagAndOpensDetail() throws Exception {
        SimpleStoreActivity store = Robolectric.buildActivity(SimpleStoreActivity.class).setup().get();
        // The cast fails if the fragment tagged "THEME" is not a ThemeFragment.
        ThemeFragment fragment = (ThemeFragment) store.getSupportFragmentManager().findFragmentByTag("THEME");
        // Feed loading runs off the main thread; waitFor runs the main looper until at least one
        // theme has arrived, or 10 s pass.
        StoreTestSupport.waitFor(() -> fragment.getThemeFeedView().getThemeList().size() > 0);
        fragment.getBinding().searchButton.performClick();
        ThemeSearchMainActivity search = openSearch(store);
        // The search activity keeps its binding in a private field, so reflection reads it.
        ThemeSearchBinding binding = ReflectionHelpers.getField(search, "binding");
        RecyclerView results = binding.itemList;
        // With no query, all six sample themes are listed, the same six that StoreHomeTest counts
        // in the feed.
        assertEquals(6, results.getAdapter().getItemCount());

        // The count is read right after setText with no looper run, so the filter is applied
        // synchronously. The lowercase query still matches the tag "Nature", so matching ignores
        // case.
        binding.searchEdit.setText("nature");
        // Forest and Sunset carry the tag "Nature".
        assertEquals(2, results.getAdapter().getItemCount());

        // The adapter is driven directly: a holder of view type 0 is created and bound for
        // position 0, so its click listener is set without a layout pass.
        RecyclerView.ViewHolder holder = results.getAdapter().createViewHolder(results, 0);
        results.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.performClick();
        // The detail intent is read from the search activity's shadow and carries the tapped
        // ThemeItem under "theme_data".
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        String name = ((ThemeItem) detail.getSerializableExtra("theme_data")).themeName;
        // Either match may sort first, so only membership is checked, not order.
        assertEquals(true, name.equals("Forest") || name.equals("Sunset"));
    }

    @Test
    public void wallpaperSearchFindsWallpapersByKeyword() throws Exception {
        // launchStore starts SimpleStoreActivity from the context with the "WALLPAPER" tab; that
        // recorded intent is then built into the activity.
        KKStoreTabHostActivity.launchStore(context, "WALLPAPER", 0, false);
        SimpleStoreActivity store = Robolectric.buildActivity(SimpleStoreActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        WallpaperFragment fragment = (WallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("WALLPAPER");
        // Waits for wallpaper beans rather than themes, since this tab's feed is a different view.
        StoreTestSupport.waitFor(() -> fragment.getWallpaperFeedView().getBeans().size() > 0);
        fragment.getBinding().searchButton.performClick();
        ThemeSearchMainActivity search = openSearch(store);
        ThemeSearchBinding binding = ReflectionHelpers.getField(search, "binding");

        // Matching here goes by the wallpapers' keywords, and the count is again read directly
        // after setText.
        binding.searchEdit.setText("dark");
        // Night City and Deep Space have the keyword "dark".
        assertEquals(2, binding.itemList.getAdapter().getItemCount());
    }
}
