/*
 * Drives the launcher's search screen under Robolectric, with a local SearchServer answering the
 * hot word and top site requests. setUp grants READ_MEDIA_IMAGES, registers Picasso's provider,
 * starts the server and stores its url under "search_server_url" in SearchUtils.getPrefs; tearDown
 * stops it. Tests install apps through HomeScreenTest, open SearchActivity from the intent the
 * launcher sends, and then type text, click views or send broadcasts. RecyclerViews are measured
 * and laid out by hand before children are read or clicked, and network results are awaited by
 * idling the main looper and polling with waitFor; server.requests shows which paths were asked
 * for.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.utils.SearchUtils;
import com.welrovan.os14.launcher.HomeScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import searchserver.SearchServer;

/** The search screen as the launcher opens it: typed text finds installed apps; hot words and top sites come from the server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The Robolectric application, used to install apps, start the launcher and reach preferences
     * and system services.
     */
    private Application context;
    /**
     * A new server per test; tests set failWith or add hotWords before the screen opens and read
     * requests afterwards.
     */
    private SearchServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Android creates the app's providers before any of its code runs; Robolectric only on first use.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.welrovan.os14.launcher.com.squareup.picasso");
        server = new SearchServer();
        server.start(0);
        // The screen reads its endpoint from this key, so it is committed before any screen opens.
        SearchUtils.getPrefs(context).edit().putString("search_server_url", server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the app's launch component, which recentAppsShowLatestFirstAndOpen compares with the
     * intent a click starts.
     */
    static ComponentName installApp(Context context, String pkg, String label) {
        return HomeScreenTest.installApp(context, pkg, label);
    }

    static void waitFor(java.util.function.BooleanSupplier done) {
        HomeScreenTest.waitFor(done);
    }

    /** Opens search the way the launcher does and builds the activity from the intent it sent. */
    static SearchActivity openSearch(Context context) {
        // Checks the launcher really started SearchActivity, then builds the screen from that same
        // intent so whatever the launcher put in it reaches the screen.
        Activity launcher = HomeScreenTest.startLauncher(context);
        SearchActivity.launchSearch(launcher, false, true);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, started).setup().get();
    }

    static RecyclerView results(SearchActivity activity) {
        RecyclerView list = activity.findViewById(R.id.result_list);
        // A RecyclerView with no size creates no child views; measuring and laying it out at
        // 1080x1920 fills it so getChildAt finds rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static String label(RecyclerView list, int position) {
        // Creates and binds a holder directly, so any position can be read even if it lies outside
        // the laid-out rows; view type 0 relies on the adapter using one row type.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.search_app_label)).getText().toString();
    }

    @Test
    public void typedTextFindsTheInstalledApp() {
        installApp(context, "com.example.notes", "Notes");
        installApp(context, "com.example.calc", "Calculator");
        SearchActivity activity = openSearch(context);

        ((EditText) activity.findViewById(R.id.search_text)).setText("not");

        // Results are expected right after setText, with no waiting: "not" keeps Notes and drops
        // Calculator.
        RecyclerView list = results(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Notes", label(list, 0));
    }

    @Test
    public void hotWordsAndTopSitesComeFromTheLocalServer() {
        // The card list decides which cards the screen builds; naming hot_site gives it the top
        // sites card, absent by default as cardManagerTurnsTopSitesOnAndTheScreenShowsThem shows.
        context.getSharedPreferences("card", Context.MODE_PRIVATE).edit()
                .putString("search_card_list", "recent;hot_word;hot_site").commit();
        SearchActivity activity = openSearch(context);
        // Runs the main looper's tasks due within the next 200 ms, so delayed loads get started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        // Waits for both fetches: six words on screen and ten sites loaded.
        waitFor(() -> activity.hotWordsBinding.hotWordList.getAdapter() != null
                && activity.hotWordsBinding.hotWordList.getAdapter().getItemCount() == 6 && activity.hotSites.size() == 10);

        assertEquals(6, activity.hotWordsBinding.hotWordList.getAdapter().getItemCount());
        assertEquals(10, activity.hotSites.size());
        assertTrue(server.requests.contains("/hotsites/get_hotsites.php"));
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/hotword/hotword.php?country=")));
        // The site at position 1, matched again below when its view is clicked.
        assertEquals("https://google.example/", activity.hotSites.get(1).getUrl());

        // a tap on a word or a site opens its page
        RecyclerView words = activity.hotWordsBinding.hotWordList;
        words.measure(0, 0);
        words.layout(0, 0, 1080, 1920);
        // Started intents are read back from the shadow in order, so the word's page is checked
        // before the site is clicked.
        words.getChildAt(0).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://news.example/"));
        RecyclerView sites = activity.hotSitesBinding.siteList;
        sites.measure(0, 0);
        sites.layout(0, 0, 1080, 1920);
        sites.getChildAt(1).performClick();
        assertEquals("https://google.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Types into the search box and collects every result label in order; an adapter that is still
     * null yields an empty list.
     */
    static java.util.List<String> labels(SearchActivity activity, String typed) {
        ((EditText) activity.findViewById(R.id.search_text)).setText(typed);
        RecyclerView list = results(activity);
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            labels.add(label(list, i));
        }
        return labels;
    }

    @Test
    public void matchesRankTextBeforeInitialsAndFindSpelledLabels() {
        // Gemini matches "ge" as text and Google Earth only by its initials G and E, so Gemini
        // must come first; Calculator matches neither. The Cyrillic label is expected to match the
        // Latin letters "kar", so labels are also matched as spelled in Latin.
        installApp(context, "com.example.earth", "Google Earth");
        installApp(context, "com.example.gemini", "Gemini");
        installApp(context, "com.example.calc", "Calculator");
        installApp(context, "com.example.map", "Карта");
        SearchActivity activity = openSearch(context);

        assertEquals(java.util.Arrays.asList("Gemini", "Google Earth"), labels(activity, "ge"));
        assertEquals(java.util.Arrays.asList("Карта"), labels(activity, "kar"));
    }

    @Test
    public void chosenEngineTakesTheQuery() {
        SearchActivity activity = openSearch(context);
        // The engine button opens the choice, and checking ra_yandex picks Yandex.
        activity.findViewById(R.id.current_engine).performClick();
        ((android.widget.RadioButton) activity.findViewById(R.id.ra_yandex)).setChecked(true);
        ((EditText) activity.findViewById(R.id.search_text)).setText("rock & roll");
        // The typed text is percent-encoded into the query: spaces become %20 and "&" becomes %26,
        // giving text=rock%20%26%20roll, so the ampersand cannot split the query string.
        activity.findViewById(R.id.search_button).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://yandex.com/search/?text=rock%20%26%20roll", opened.getDataString());
        // The pick is kept in the "engine_style" preferences under a key of the same name.
        assertEquals("yandex", context.getSharedPreferences("engine_style", Context.MODE_PRIVATE).getString("engine_style", null));
    }

    @Test
    public void freshCachedHotWordsAreShownWithoutAsking() {
        // Seeds the HotWord.txt cache with one word and stamps hotwords_time with the current
        // time, in the format the screen parses, so the cache counts as fresh.
        SearchUtils.saveTextFile(context, "{\"hotword\":[{\"title\":\"Cached\",\"title_link\":\"//a\",\"news_date\":\"d\"}]}", "HotWord.txt");
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString("hotwords_time",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())).commit();
        SearchActivity activity = openSearch(context);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        // The cached word leads the list and no /hotword/ request reaches the server; the adapter
        // still reports six items.
        assertEquals("Cached", activity.allHotWords.get(0).getTitle());
        assertEquals(6, activity.hotWordsBinding.hotWordList.getAdapter().getItemCount());
        assertTrue(server.requests.toString(), server.requests.stream().noneMatch(r -> r.startsWith("/hotword/")));
    }

    @Test
    public void serverErrorWithoutCacheHidesHotWords() {
        // With the server answering 500 and nothing cached, the screen has no words to show.
        server.failWith = 500;
        SearchActivity activity = openSearch(context);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // The hot word card is expected to hide itself rather than show an empty list.
        waitFor(() -> activity.hotWordsBinding.container.getVisibility() == android.view.View.GONE);

        assertEquals(android.view.View.GONE, activity.hotWordsBinding.container.getVisibility());
        assertTrue(activity.allHotWords.isEmpty());
    }

    @Test
    public void cardManagerTurnsTopSitesOnAndTheScreenShowsThem() {
        SearchActivity activity = openSearch(context);
        // Top sites are off by default, so no binding exists yet.
        assertTrue(activity.hotSitesBinding == null);
        // The news button opens CardManager for result with request code 1.
        activity.findViewById(R.id.news).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        CardManager manager = Robolectric.buildActivity(CardManager.class, request.intent).setup().get();
        RecyclerView cards = manager.findViewById(R.id.recycler_view);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        // Child 2 is the third card; its switch turns hot_site on, and the saved list is expected
        // to read "recent;hot_word;hot_site;", trailing separator included.
        cards.getChildAt(2).findViewById(R.id.iv_switch).performClick();
        manager.finish();

        assertEquals("recent;hot_word;hot_site;", context.getSharedPreferences("card", Context.MODE_PRIVATE).getString("search_card_list", null));
        // Handing the manager's result back makes the screen rebuild its cards, creating the top
        // sites binding and attaching its view.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        assertNotNull(activity.hotSitesBinding);
        assertTrue(activity.hotSitesBinding.getRoot().getParent() != null);
    }

    /**
     * Records a daily usage entry whose lastTimeUsed lies minutesAgo before now: 5 gives now minus
     * 300000 ms, 60 gives now minus 3600000 ms. Its span runs from two hours ago to one minute
     * ago.
     */
    static void used(Context context, String pkg, long minutesAgo) {
        long now = System.currentTimeMillis();
        shadowOf(context.getSystemService(android.app.usage.UsageStatsManager.class)).addUsageStats(
                android.app.usage.UsageStatsManager.INTERVAL_DAILY,
                org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - 7200000L).setLastTimeStamp(now - 60000L)
                        .setLastTimeUsed(now - minutesAgo * 60000L).build());
    }

    @Test
    public void recentAppsShowLatestFirstAndOpen() {
        ComponentName calc = installApp(context, "com.example.calc", "Calculator");
        installApp(context, "com.example.notes", "Notes");
        // Calculator, used 5 minutes ago, is more recent than Notes at 60, so it must lead the
        // recent list.
        used(context, "com.example.calc", 5);
        used(context, "com.example.notes", 60);
        SearchActivity activity = openSearch(context);
        RecyclerView recent = activity.findViewById(R.id.recent_list);
        recent.measure(0, 0);
        recent.layout(0, 0, 1080, 1920);

        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals("Calculator", label(recent, 0));
        assertEquals("Notes", label(recent, 1));
        recent.getChildAt(0).performClick();
        // Clicking the first recent entry launches the same component installApp returned.
        assertEquals(calc, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void aNewConnectionReloadsHotWordsButNotTheStickyFirstNotice() {
        SearchActivity activity = openSearch(context);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // the first fetch has saved its words and their time once they show
        waitFor(() -> activity.hotWordsBinding.hotWordList.getAdapter().getItemCount() > 0);
        // Only the first hot word fetch has reached the server at this point.
        assertEquals(1, server.requests.size());

        android.net.ConnectivityManager connectivity = context.getSystemService(android.net.ConnectivityManager.class);
        // Reports wifi as the connected active network, so the broadcasts below find a live
        // connection.
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
        // the saved words are stale by then, so a reload asks the server again
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("hotwords_time", "2017-01-01 00:00:00").commit();
        // The same intent is sent twice. The first leaves the count at one; per the test's name it
        // plays the sticky notice a receiver gets on registration, which must not reload. The
        // second, with the saved time made stale above, must ask the server again.
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        activity.sendBroadcast(change);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(1, server.requests.size());
        activity.sendBroadcast(change);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        waitFor(() -> server.requests.size() == 2);
        assertEquals(2, server.requests.size());
    }

    /**
     * Binds each position into a new holder and collects the titles in a set, so a repeated word
     * would bring the count below six.
     */
    static java.util.Set<String> shownWords(RecyclerView words) {
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 0; i < words.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = words.getAdapter().createViewHolder(words, 0);
            words.getAdapter().bindViewHolder(holder, i);
            shown.add(((TextView) holder.itemView.findViewById(R.id.search_hot_word_title)).getText().toString());
        }
        return shown;
    }

    @Test
    public void refreshShowsTheNextHotWordsNoneTwiceAndTheIndexIsKept() {
        // Four more words on the server make the list long enough for several pages of six.
        for (String word : new String[]{"Art fair", "Bridge opens", "City marathon", "Dog show"}) {
            server.hotWords.add(new String[]{word, "//news.example/more", "2026-01-01"});
        }
        // The controller is kept so the screen can be paused and stopped at the end.
        org.robolectric.android.controller.ActivityController<SearchActivity> screen;
        Activity launcher = HomeScreenTest.startLauncher(context);
        SearchActivity.launchSearch(launcher, false, false);
        screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        SearchActivity activity = screen.get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        waitFor(() -> activity.hotWordsBinding.hotWordList.getAdapter().getItemCount() == 6);
        RecyclerView words = activity.hotWordsBinding.hotWordList;
        java.util.Set<String> first = shownWords(words);

        activity.findViewById(R.id.btn_refresh).performClick();
        java.util.Set<String> next = shownWords(words);
        assertEquals(6, first.size());
        assertEquals(6, next.size());
        // The second page shares no word with the first and includes "Train strike".
        assertTrue(next.toString(), next.contains("Train strike") && java.util.Collections.disjoint(first, next));
        // the third page runs past the end of the list: still six different words
        activity.findViewById(R.id.btn_refresh).performClick();
        assertEquals(6, shownWords(words).size());

        // Pausing and stopping is expected to save the page position under count_hotwords; the
        // test polls because the write may land later.
        screen.pause().stop();
        waitFor(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(context).contains("count_hotwords"));
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt("count_hotwords", -1) >= 0);
    }
}
