/*
 * Walks the wallpaper flow from the launcher. setUp starts the server and the launcher, opens the
 * store through the App Library, switches to the wallpaper tab and waits for its feed. The tests
 * then tap feed cards and previews, building each started activity from its recorded intent.
 * Downloads are checked as files under StoreUtils.wallpaperPath and set calls through
 * WallpaperManagerRecorder, which is reset before each test. No image permission is granted here,
 * unlike the other store tests.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.theme.R;
import com.welrovan.theme.databinding.ThemeItemBinding;
import com.welrovan.theme.store.bean.WallpaperDataBean;
import com.welrovan.theme.store.adapter.WallpaperPreviewAdapter;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.util.StoreUtils;
import com.welrovan.theme.store.view.WallpaperFeedView;
import com.welrovan.theme.store.view.WallpaperPreviewItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import themestore.server.ThemeStoreServer;

/**
 * The wallpaper tab (opened from the launcher) lists the server's wallpapers; one opens its detail
 * pages, is downloaded, found again on a second visit and set as wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerRecorder.class)
public class WallpaperStoreTest {
    private Application context;
    private ThemeStoreServer server;
    /**
     * Set in setUp and shared by the helpers below.
     */
    private WallpaperFeedView feed;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StoreTestSupport.startServer(context);
        WallpaperManagerRecorder.reset();
        // openStore swipes the launcher to the App Library, taps the Theme entry in its
        // suggestions tile and returns the store activity built from the resulting intent.
        SimpleStoreActivity store = StoreTestSupport.openStore(HomeScreenTest.startLauncher(context));
        store.findViewById(R.id.wallpaper_tab).performClick();
        // The wallpaper fragment is added only once the looper runs, so the lookup waits for it.
        StoreTestSupport.waitFor(() -> store.getSupportFragmentManager().findFragmentByTag("WALLPAPER") != null);
        feed = ((WallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("WALLPAPER")).getWallpaperFeedView();
        StoreTestSupport.waitFor(() -> feed.getBeans().size() > 0);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Binds the feed card at position and returns its holder. */
    private RecyclerView.ViewHolder card(int position) {
        // The card is created and bound straight through the adapter with its position's view
        // type, so no layout pass is needed.
        RecyclerView list = feed.getBinding().itemList;
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Taps the first feed card and builds the detail pages it opens. */
    private WallpaperDetailPagerActivity openFirstDetail() {
        ((com.welrovan.theme.databinding.WallpaperItemBinding) ((WallpaperFeedView.FeedViewHolder) card(0)).getBinding())
                .thumbnail.performClick();
        // This start is read from the application's record of started activities.
        Intent detailIntent = shadowOf(context).getNextStartedActivity();
        assertEquals(WallpaperDetailPagerActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The detail opens on the first feed bean, matched by id.
        assertEquals(feed.getBeans().get(0).id, ((WallpaperDataBean) detailIntent.getSerializableExtra("extra_bean")).id);
        return Robolectric.buildActivity(WallpaperDetailPagerActivity.class, detailIntent).setup().get();
    }

    private static WallpaperPreviewItemView preview(WallpaperDetailPagerActivity detail) {
        // The holder at position 0 is looked up as laid out; the cast fails if it is not a preview
        // holder.
        return ((WallpaperPreviewAdapter.PreviewViewHolder) detail.binding.recyclerView.findViewHolderForAdapterPosition(0)).getPreview();
    }

    @Test
    public void wallpaperTabListsServerWallpapersAndTapOpensDetail() throws Exception {
        // Eight, the size of the server's sample wallpaper catalogue.
        assertEquals(8, feed.getBeans().size());
        WallpaperDataBean bean = feed.getBeans().get(0);
        WallpaperDetailPagerActivity detail = openFirstDetail();
        // The launched wallpaper plus two others of the list, one header page each, and a footer.
        assertEquals(4, detail.binding.recyclerView.getAdapter().getItemCount());

        // The first tap on the big preview downloads the picture into the wallpaper folder ...
        WallpaperPreviewItemView preview = preview(detail);
        // The first tap on an uncached preview starts the download instead of opening the set
        // screen.
        preview.performClick();
        // Both the preview's cached flag and the file named after the bean must be true before
        // going on.
        StoreTestSupport.waitFor(() -> preview.isCached()
                && new File(StoreUtils.wallpaperPath, bean.name + ".jpg").exists());
        assertTrue(new File(StoreUtils.wallpaperPath, bean.name + ".jpg").exists());
        // ... and on a second visit it is found there: a tap opens the set screen for it.
        WallpaperDetailPagerActivity again = openFirstDetail();
        assertTrue(preview(again).isCached());
        preview(again).performClick();
        // Unlike the other starts, this one is read from the detail activity's own shadow.
        Intent setIntent = shadowOf(again).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), setIntent.getComponent().getClassName());
        assertEquals(bean.id, ((WallpaperDataBean) setIntent.getSerializableExtra("wallpaper_data")).id);
    }

    @Test
    public void setScreenSetsStoreWallpaper() throws Exception {
        WallpaperDataBean bean = feed.getBeans().get(0);
        // start launches the set screen from the context with the bean; the recorded intent is
        // then built.
        WallpaperSetActivity.start(context, bean);
        Intent setIntent = shadowOf(context).getNextStartedActivity();
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class, setIntent).setup().get();
        android.view.View button = ((ThemeItemBinding) ReflectionHelpers.getField(set, "binding")).actionButton;
        StoreTestSupport.waitFor(button::isEnabled);
        assertTrue(button.isEnabled());
        button.performClick();
        // The tap sets the wallpaper and then finishes the screen, so finishing is waited for
        // before the recorder is read.
        StoreTestSupport.waitFor(set::isFinishing);
        assertNotNull(WallpaperManagerRecorder.lastBitmap);
        assertTrue(set.isFinishing());
    }

    @Test
    public void detailPageListsWallpapersSharingAKeyword() throws Exception {
        // Stays null if the catalogue has no Night City, and start would then get null.
        WallpaperDataBean nightCity = null;
        for (WallpaperDataBean bean : feed.getBeans()) {
            if (bean.name.equals("Night City")) {
                nightCity = bean;
            }
        }
        WallpaperDetailPagerActivity.start(context, nightCity);
        WallpaperDetailPagerActivity detail = Robolectric.buildActivity(WallpaperDetailPagerActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        // The child fragment for Night City may not exist until the pager has created it, and its
        // related list fills later, so both are polled.
        StoreTestSupport.waitFor(() -> page(detail, "Night City") != null && page(detail, "Night City").getWallpaperList().size() > 0);

        // Night City (city, night, dark) and Deep Space (space, dark) share "dark"; no other does.
        java.util.Set<String> related = new java.util.HashSet<>();
        for (com.welrovan.theme.store.bean.WallpaperBean bean : page(detail, "Night City").getWallpaperList()) {
            related.add(bean.name);
        }
        // Set equality requires exactly these two names, with no extra match.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Night City", "Deep Space")), related);
    }

    /**
     * Scans the detail activity's fragments for the child fragment whose wallpaper has this name,
     * returning null when none matches yet.
     */
    private static com.welrovan.theme.store.fragment.WallpaperDetailChildFragment page(WallpaperDetailPagerActivity detail, String name) {
        for (androidx.fragment.app.Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.welrovan.theme.store.fragment.WallpaperDetailChildFragment
                    && ((com.welrovan.theme.store.fragment.WallpaperDetailChildFragment) fragment).getWallpaperData().name.equals(name)) {
                return (com.welrovan.theme.store.fragment.WallpaperDetailChildFragment) fragment;
            }
        }
        return null;
    }
}
