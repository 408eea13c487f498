/*
 * Robolectric tests for likes and favourites in the theme store, run against a ThemeStoreServer
 * started for each test and closed after it. Each test opens a store tab through
 * KKStoreTabHostActivity.launchStore and waits for the feed to load from the server. It then binds
 * a card by hand through the list's adapter and clicks its like control. The checks read local
 * like state through ThemeUtils, WallpaperUtils and StoreUtils, and read the server's count by
 * polling its config.json until the expected value appears.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.databinding.AbstractThemeItemBinding;
import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.fragment.WallpaperDetailChildFragment;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.util.StoreUtils;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.welrovan.theme.store.view.ThemeFeedView;
import com.welrovan.theme.store.view.WallpaperFeedView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import themestore.server.ThemeStoreServer;

/** Likes on theme and wallpaper cards are kept and sent to the server; wallpaper favourites are kept. */
@RunWith(RobolectricTestRunner.class)
public class LikeFavoriteTest {
    private Application context;
    private ThemeStoreServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The media-images grant is given before any store screen opens.
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        server = StoreTestSupport.startServer(context);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * launchStore only starts an intent; the intent is taken off the application shadow and used
     * to build SimpleStoreActivity. The tab name passed here is also the tag the tests use to find
     * that tab's fragment.
     */
    private SimpleStoreActivity openStore(String tab) {
        KKStoreTabHostActivity.launchStore(context, tab, 0, false);
        return Robolectric.buildActivity(SimpleStoreActivity.class, shadowOf(context).getNextStartedActivity()).setup().get();
    }

    /**
     * Creates and binds a fresh holder outside the RecyclerView's own layout, so a card exists
     * even when the list has not laid out any children. The holder's view is not attached to the
     * list.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The like count the server's list (e.g. "theme"/"themes") holds for the entry whose idKey is id, once it equals expected (or after 5 s). */
    private int serverLikes(String path, String list, String idKey, String id, String countKey, int expected) throws Exception {
        // Stays -1 if no entry matches id, so a missing entry fails the caller's equality check.
        int likes = -1;
        // Up to 50 fetches with 100 ms sleeps, about 5 s in all. The loop stops once the count
        // equals expected, though each pass still sleeps once after its fetch.
        for (int i = 0; i < 50 && likes != expected; i++) {
            JSONArray entries = new JSONObject(ThemeConfigService.fetch(server.baseUrl() + path + "/config.json"))
                    .getJSONArray(list);
            for (int j = 0; j < entries.length(); j++) {
                // String.valueOf lets a numeric id such as theme_id match the string id passed in.
                if (String.valueOf(entries.getJSONObject(j).get(idKey)).equals(id)) {
                    likes = entries.getJSONObject(j).getInt(countKey);
                }
            }
            Thread.sleep(100);
        }
        return likes;
    }

    /** The detail page of the wallpaper named name, once the pager has made it. */
    private static WallpaperDetailChildFragment page(WallpaperDetailPagerActivity detail, String name) {
        // Returns null while the pager has not yet created the page, which is why callers wait on
        // it.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WallpaperDetailChildFragment
                    && ((WallpaperDetailChildFragment) fragment).getWallpaperData().name.equals(name)) {
                return (WallpaperDetailChildFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void themeCardLikeIsKeptAndCountedByServer() throws Exception {
        ThemeFeedView feed = ((ThemeFragment) openStore("THEME").getSupportFragmentManager().findFragmentByTag("THEME")).getThemeFeedView();
        StoreTestSupport.waitFor(() -> feed.getThemeList().size() > 0);
        ThemeItem theme = feed.getThemeList().get(0);
        // The server's count before the like, used as the baseline for both the like and the
        // unlike.
        int likes = theme.likeCount;
        AbstractThemeItemBinding card = (AbstractThemeItemBinding) ((ThemeFeedView.BindingViewHolder) bind(feed.getBinding().itemList, 0)).getBinding();

        // On this card the like is taken by detailLayout, and the count it shows is in titleText.
        card.detailLayout.performClick();
        assertTrue(ThemeUtils.isLiked(context, theme.themeName));
        assertEquals(String.valueOf(likes + 1), card.titleText.getText().toString());
        assertEquals(likes + 1, serverLikes("theme", "themes", "theme_id", String.valueOf(theme.themeId), "theme_like", likes + 1));

        // A second click takes the like back; both the local flag and the server's count return to
        // the baseline.
        card.detailLayout.performClick();
        assertFalse(ThemeUtils.isLiked(context, theme.themeName));
        assertEquals(likes, serverLikes("theme", "themes", "theme_id", String.valueOf(theme.themeId), "theme_like", likes));
    }

    @Test
    public void themeCardShowsOwnLikeButDropsStaleStoredCount() throws Exception {
        ThemeFeedView feed = ((ThemeFragment) openStore("THEME").getSupportFragmentManager().findFragmentByTag("THEME")).getThemeFeedView();
        StoreTestSupport.waitFor(() -> feed.getThemeList().size() > 1);
        ThemeItem liked = feed.getThemeList().get(0);
        ThemeItem stale = feed.getThemeList().get(1);
        // One more than the server's count is the user's own like; five more is out of date.
        ThemeUtils.setLikeNum(context, liked.themeName, liked.likeCount + 1);
        ThemeUtils.setLikeNum(context, stale.themeName, stale.likeCount + 5);

        // Binding happens after the stored counts are written, so each card reads them. For
        // example, with server counts of 10 and 7: the first card stores 11 and shows 11, while
        // the second stores 12 but shows 7.
        AbstractThemeItemBinding likedCard = (AbstractThemeItemBinding) ((ThemeFeedView.BindingViewHolder) bind(feed.getBinding().itemList, 0)).getBinding();
        AbstractThemeItemBinding staleCard = (AbstractThemeItemBinding) ((ThemeFeedView.BindingViewHolder) bind(feed.getBinding().itemList, 1)).getBinding();

        assertEquals(String.valueOf(liked.likeCount + 1), likedCard.titleText.getText().toString());
        assertEquals(String.valueOf(stale.likeCount), staleCard.titleText.getText().toString());
        // Binding also rewrites the stale stored count to the server's value. The default of -1
        // makes this fail if the key was removed instead.
        assertEquals(stale.likeCount, ThemeUtils.getLikeNum(context, stale.themeName, -1));
    }

    @Test
    public void wallpaperLikeIsCountedAndFavouriteIsKept() throws Exception {
        WallpaperFeedView feed = ((WallpaperFragment) openStore("WALLPAPER").getSupportFragmentManager()
                .findFragmentByTag("WALLPAPER")).getWallpaperFeedView();
        StoreTestSupport.waitFor(() -> feed.getBeans().size() > 0);
        com.welrovan.theme.store.bean.WallpaperDataBean bean = feed.getBeans().get(0);
        int likes = bean.likes;
        WallpaperItemBinding card = (WallpaperItemBinding) ((WallpaperFeedView.FeedViewHolder) bind(feed.getBinding().itemList, 0)).getBinding();
        card.likeIcon.performClick();
        assertTrue(WallpaperUtils.isLiked(context, bean.id));
        // Wallpaper entries sit in the "wallpapers" list under the keys "id" and "likes"; bean.id
        // is already a string.
        assertEquals(likes + 1, serverLikes("wallpaper", "wallpapers", "id", bean.id, "likes", likes + 1));

        // The thumbnail opens the detail pager, whose intent is taken off the application shadow.
        card.thumbnail.performClick();
        Intent detailIntent = shadowOf(context).getNextStartedActivity();
        WallpaperDetailPagerActivity detail = Robolectric.buildActivity(WallpaperDetailPagerActivity.class, detailIntent).setup().get();
        StoreTestSupport.waitFor(() -> page(detail, bean.name) != null);
        // On the detail page the like icon sets a favourite, which is stored under the wallpaper's
        // name rather than its id.
        page(detail, bean.name).getBinding().likeIcon.performClick();
        assertTrue(StoreUtils.isFavorite(context, bean.name));
    }
}
