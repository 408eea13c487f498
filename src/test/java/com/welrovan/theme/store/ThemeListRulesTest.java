/*
 * Checks how the theme tab filters the server's theme list, by writing a chosen theme/config.json
 * into a temp data folder and serving it. Each test then opens a fresh store and reads the feed.
 * ThemeConfigService's static themeConfig is cleared before each test so that no list loaded
 * earlier is reused. Each test starts its own server, so tearDown closes one only if it exists.
 * Also covers a body that is not JSON and a server that goes down after a list was kept.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.view.ThemeFeedView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import themestore.server.ThemeStoreServer;

/** Which server themes the theme tab offers, and how it copes with odd or missing theme lists. */
@RunWith(RobolectricTestRunner.class)
public class ThemeListRulesTest {
    private Application context;
    private ThemeStoreServer server;
    /**
     * The folder the server serves from; tests write their theme list into it before starting the
     * server.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        data = Files.createTempDirectory("theme-store").toFile();
        // Each test starts as a fresh process would: no theme list loaded yet.
        ReflectionHelpers.setStaticField(ThemeConfigService.class, "themeConfig", null);
    }

    @After
    public void tearDown() {
        // The server is null when a test never started one, or closed it itself as the offline
        // test does.
        if (server != null) {
            server.close();
        }
    }

    /**
     * Writes json as the theme list under data/theme and then starts the server over data.
     */
    private void serveThemeList(String json) throws Exception {
        new File(data, "theme").mkdirs();
        Files.write(new File(data, "theme/config.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = StoreTestSupport.startServer(context, data);
    }

    /**
     * likes doubles as theme_id, so T0..T29 and the extra themes all get distinct ids. When
     * category is null, category_name is left out entirely rather than set to an empty array.
     */
    private static JSONObject theme(String name, int likes, String category) throws Exception {
        JSONObject theme = new JSONObject().put("theme_name", name).put("theme_id", likes).put("theme_like", likes)
                .put("zip_url", "{base}files/theme/" + name + ".zip")
                .put("theme_preview", new JSONArray().put("{base}files/theme/" + name + ".png"));
        if (category != null) {
            theme.put("category_name", new JSONArray().put(category));
        }
        return theme;
    }

    /**
     * Each call builds a new store activity; the feed is that of the fragment tagged "THEME".
     */
    private ThemeFeedView openThemeTab() {
        SimpleStoreActivity store = Robolectric.buildActivity(SimpleStoreActivity.class).setup().get();
        return ((ThemeFragment) store.getSupportFragmentManager().findFragmentByTag("THEME")).getThemeFeedView();
    }

    /**
     * A set ignores order and counts a duplicated name once.
     */
    private static Set<String> names(ThemeFeedView feed) {
        Set<String> names = new HashSet<>();
        for (ThemeItem item : feed.getThemeList()) {
            names.add(item.themeName);
        }
        return names;
    }

    @Test
    public void feedOffersTwentyLatestThemesNotOnDiskWithTheMostLiked() throws Exception {
        // T0..T29 are latest themes with likes 0..29. Four more have likes 997 to 1000, each
        // breaking one rule.
        JSONArray themes = new JSONArray();
        for (int i = 0; i < 30; i++) {
            themes.put(theme("T" + i, i, "latest"));
        }
        themes.put(theme("Popular", 1000, "popular"));
        themes.put(theme("NoCategory", 999, null));
        themes.put(theme("OnDisk", 998, "latest"));
        themes.put(theme("NoPreview", 997, "latest").put("theme_preview", JSONObject.NULL).put("prime_tag", 1));
        // A folder named OnDisk under .ThemePlay in the external files dir is what marks that
        // theme as already on disk.
        new File(context.getExternalFilesDir(null), ".ThemePlay/OnDisk").mkdirs();
        serveThemeList(new JSONObject().put("themes", themes).toString());

        ThemeFeedView feed = openThemeTab();
        StoreTestSupport.waitFor(() -> feed.getThemeList().size() > 0);
        Set<String> shown = names(feed);
        // The latest themes not on disk are T0..T29 plus NoPreview, 31 in all. The feed shows 20
        // of them.
        assertEquals(20, shown.size());
        // The six most liked offered themes are always in.
        for (String name : new String[]{"NoPreview", "T29", "T28", "T27", "T26", "T25"}) {
            assertTrue(name, shown.contains(name));
        }
        // Popular is left out for its category, NoCategory for lacking one, OnDisk for its folder.
        assertFalse(shown.contains("Popular"));
        assertFalse(shown.contains("NoCategory"));
        assertFalse(shown.contains("OnDisk"));

        // Every card binds, the one without previews too (no picture, prime badge shown).
        RecyclerView list = feed.getBinding().itemList;
        // Using each position's own view type means every kind of item is created and bound; a
        // bind that throws fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
        }
        for (ThemeItem item : feed.getThemeList()) {
            if (item.themeName.equals("NoPreview")) {
                // preview is null because theme_preview was JSON null; prime comes from prime_tag
                // 1.
                assertNull(item.preview);
                assertTrue(item.prime);
            }
        }
    }

    @Test
    public void brokenThemeListIsNotKeptAndTabStaysEmpty() throws Exception {
        // The server answers with HTML instead of a JSON theme list.
        serveThemeList("<html>Service unavailable</html>");
        ThemeFeedView feed = openThemeTab();
        // settle rather than waitFor, since nothing is expected to load.
        StoreTestSupport.settle();

        assertEquals(0, feed.getThemeList().size());
        // theme_config.json in the files dir is where a theme list is kept; a body that does not
        // parse must not be written there.
        assertFalse(new File(context.getFilesDir(), "theme_config.json").exists());
    }

    @Test
    public void keptThemeListIsShownWhenServerIsDown() throws Exception {
        // The data folder is empty here, so the server serves its sample catalogue.
        server = StoreTestSupport.startServer(context, data);
        ThemeFeedView online = openThemeTab();
        StoreTestSupport.waitFor(() -> online.getThemeList().size() > 0);
        // Closing the server and clearing themeConfig leaves only the list kept by the first load
        // for the second tab to use.
        server.close();
        server = null;
        ReflectionHelpers.setStaticField(ThemeConfigService.class, "themeConfig", null);

        ThemeFeedView offline = openThemeTab();
        StoreTestSupport.waitFor(() -> offline.getThemeList().size() > 0);
        // Six, the size of the sample catalogue loaded while online.
        assertEquals(6, offline.getThemeList().size());
    }
}
