/*
 * Runs a full-screen search page that starts out as a column of cards (recent apps, hot words, hot
 * sites and a footer) and switches to an in-app result list as the user types, or to an engine
 * picker. Typed text is matched against the installed apps in afterTextChanged, which sorts
 * matches into eleven rank buckets; the Go action builds a web search URL for the engine saved in
 * the "engine_style" preferences. Hot words and hot sites are read from cached files or fetched
 * from the server, after the storage permission check passes and again whenever connectivity
 * returns. The integer viewMode (1 home, 2 engine picker, 3 typing) is the shared state that
 * updateViewMode, onClick, afterTextChanged and onBackPressed read and change. Card order comes
 * from a semicolon-separated preference and can be changed through CardManager.
 */
package com.example.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.search.model.AppInfo2;
import com.example.search.model.HotWordInfo;
import com.example.search.model.SearchSite;
import com.example.search.r.HotWordAdapter;
import com.example.search.r.RecentAppAdapter;
import com.example.search.r.SearchResultAdapter;
import com.example.search.r.SiteAdapter;
import com.example.search.s.FooterBinding;
import com.example.search.s.HotSitesBinding;
import com.example.search.s.HotWordsBinding;
import com.example.search.s.RecentAppsBinding;
import com.example.search.utils.CubicBezierInterpolator;
import com.example.search.utils.FullyGridLayoutManager;
import com.example.search.utils.SearchUtils;
import com.example.search.view.ObservableNestedScrollView;
import com.example.search.view.OverScrollRecyclerView;
import com.midelor.util.LauncherUtilities;
import com.midelor.util.LauncherUtils;
import com.midelor.util.NetworkHelper;
import com.umeng.analytics.MobclickAgent;

import util.text.Transliterator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Registers itself as click listener, text watcher and permission-result callback, so onClick, the
 * three TextWatcher methods and onRequestPermissionsResult receive events from the views wired up
 * in onCreate.
 */
public class SearchActivity
        extends AppCompatActivity
        implements View.OnClickListener, TextWatcher, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * The class matches runs of whitespace or Java space characters, and because '|' sits inside
     * the brackets a literal bar also splits the query into tokens; "maps|photo" gives the tokens
     * "maps" and "photo".
     */
    private static final Pattern SPACE_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");
    private static final String TAG = SearchActivity.class.getSimpleName();
    private LinearLayout searchResultsLayout;
    private OverScrollRecyclerView resultList;
    private FooterBinding footerBinding;
    private View engineContainer;
    private LinearLayout suggestionLayout;
    private CheckBox notificationCheckBox;
    ImageView currentEngineView;
    private RadioGroup engineGroup;
    private boolean nightMode = false;
    private ImageView searchButton;
    EditText searchText;
    /**
     * Card names in display order; filled from the "search_card_list" preference in onCreate and
     * replaced by the list CardManager returns.
     */
    private ArrayList<String> cardList = new ArrayList<>();
    Context context = this;
    /**
     * Set just before the connectivity receiver is registered, so the first CONNECTIVITY_CHANGE
     * broadcast after registration does not start a second load on top of the one onCreate already
     * triggered.
     */
    private boolean skipNextConnectivityChange = false;
    private ObjectAnimator refreshAnimator;
    /**
     * Position in allHotWords where the next page of six hot words starts; restored from
     * "count_hotwords" in onCreate and written back in onStop.
     */
    private int hotWordIndex;
    /**
     * Backing list of hotWordAdapter; it is final because the adapter holds this exact instance,
     * so it is only cleared and refilled, never reassigned.
     */
    private final List<HotWordInfo> visibleHotWords = new ArrayList<>();
    SiteAdapter siteAdapter;
    private HotWordAdapter hotWordAdapter;
    /**
     * Full hot-word pool, replaced by the parsed cache or the server result; refreshHotWords
     * shuffles parts of it in place.
     */
    List<HotWordInfo> allHotWords = new ArrayList<>();
    List<SearchSite> hotSites = new ArrayList<>();
    HotSitesBinding hotSitesBinding;
    ObjectAnimator siteAnimator;
    private ConnectivityReceiver connectivityReceiver = null;
    private boolean isOsLauncher = false;
    private String cardListPref = "";
    /**
     * Request parameters for the hot-word call; onCreate puts the lower-cased locale country under
     * "country".
     */
    private Bundle requestParams;
    HotWordsBinding hotWordsBinding;
    SharedPreferences prefs;
    AppProvider launcherApp;
    /**
     * 1 shows the cards, 2 the engine picker, 3 the app-result list; updateViewMode turns each
     * value into view visibilities.
     */
    private int viewMode = 1;
    private HomeLayoutViews views;
    /**
     * Whether the overflow list of recent apps is open, mirrored in the "recent_app_expand_enable"
     * preference.
     */
    private boolean recentAppsExpanded;
    private RecentAppsBinding recentAppsBinding;
    /**
     * Every app from the AppProvider application, and the pool that afterTextChanged searches; it
     * stays empty when the Application is not an AppProvider, so typing then finds nothing.
     */
    private ArrayList<AppInfo2> allApps = new ArrayList<>();

    /**
     * Starts the search screen with the two extras and the given flags, then applies the
     * enter/hold animation pair.
     */
    public static void launchSearch(Context context, boolean withNews, boolean drawerOpen) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("extra_with_news", withNews);
        intent.putExtra("extra_drawer_open", drawerOpen);
        intent.setFlags(268435456);

        // Any exception is swallowed; if context is not an Activity, the start still happens and
        // only the cast for the transition fails inside the try.
        try {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.search_enter, R.anim.search_hold);
        } catch (Exception e) {
        }

    }

    /**
     * Advances the visible hot words by one page of six, wrapping around the pool. Example with 10
     * words and hotWordIndex 7: offsets 0 to 2 add indices 7, 8 and 9; at offset 3 the first 7
     * entries are shuffled once, then indices 0, 1 and 2 are added, so lastIndex is 2 and the next
     * call starts at 3.
     */
    final void refreshHotWords() {
        if (this.hotWordsBinding == null) {
            return;
        }

        // An empty pool returns early, which also keeps the modulo below from dividing by zero.
        if (this.allHotWords.size() <= 0) {
            return;
        }

        // A visible loading spinner means this is the first fill after data arrived: the endless
        // spinner is stopped and the refresh icon shown, and visibleHotWords is not cleared here.
        if (this.hotWordsBinding.loadingView.getVisibility() == View.VISIBLE) {
            this.siteAnimator.cancel();
            this.hotWordsBinding.loadingView.setVisibility(View.GONE);
            this.hotWordsBinding.refreshIcon.setVisibility(View.VISIBLE);
        } else {
            // A user refresh spins the refresh icon once and drops the old page before the new one
            // is added.
            this.refreshAnimator.start();
            this.visibleHotWords.clear();
        }

        int lastIndex = 0;
        boolean shuffled = false;

        for (int offset = 0; offset < 6; ++offset) {
            if (this.hotWordIndex + offset < this.allHotWords.size()) {
                this.visibleHotWords.add(this.allHotWords.get(this.hotWordIndex + offset));
                lastIndex = this.hotWordIndex + offset;
            } else {
                if (!shuffled) {
                    // Only entries already shown before this page are shuffled, so the words that
                    // wrap around come back in a new order; Math.min keeps the sublist in range if
                    // hotWordIndex is past the end.
                    Collections.shuffle(this.allHotWords.subList(0, Math.min(this.hotWordIndex, this.allHotWords.size())));
                    shuffled = true;
                }
                this.visibleHotWords.add(this.allHotWords.get((this.hotWordIndex + offset) % this.allHotWords.size()));
                lastIndex = (this.hotWordIndex + offset) % this.allHotWords.size();
            }
        }

        // Storing the last index used plus one lets consecutive pages follow each other without
        // gaps or repeats.
        this.hotWordIndex = lastIndex + 1;
        this.hotWordAdapter.notifyDataSetChanged();
    }

    /**
     * When the text field is empty, restores the idle button set (clear and engine buttons shown,
     * voice button hidden), then hides the keyboard for whichever view holds focus; without a
     * focused view the keyboard is left alone.
     */
    static void resetSearchView(SearchActivity activity) {
        if (TextUtils.isEmpty(activity.views.goButton.getText())) {
            activity.views.clearButton.setVisibility(View.VISIBLE);
            activity.views.engineButton.setVisibility(View.VISIBLE);
            activity.views.voiceButton.setVisibility(View.GONE);
        }

        // The window token comes from the focused view, so nothing is hidden when focus is null.
        View currentFocus = activity.getCurrentFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

    }

    /**
     * Focuses the search field and forces the soft keyboard open for it.
     */
    static void showKeyboard(SearchActivity activity) {
        activity.searchText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.searchText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Does nothing unless the hot-sites card exists; cached TopSites.txt content wins, and the
     * network is only asked when the file is empty, with no age check on the cache.
     */
    static void loadHotSites(SearchActivity activity) {
        if (activity.hotSitesBinding != null) {
            try {
                String content = SearchUtils.readFile(activity, "TopSites.txt");
                if (!TextUtils.isEmpty(content)) {
                    activity.hotSites = Utils.AppUtils.parseSearchSites(content);
                    // The parse runs on the calling thread, so the UI update is posted to the main
                    // thread.
                    activity.runOnUiThread(new UpdateAppsRunnable(activity));
                } else {
                    // The request goes out with an empty Bundle; TopSitesCallback handles the
                    // reply.
                    NetworkHelper.requestAsync(SearchUtils.getServerUrl(activity) + "/hotsites/get_hotsites.php", new Bundle(), new TopSitesCallback(activity));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing without the hot-words card, and only proceeds when requestParams is null or
     * holds a non-empty country. A cached HotWord.txt is reused when fresh enough; otherwise the
     * loading state is shown and the words are fetched.
     */
    static void loadHotWords(SearchActivity activity) {
        if (activity.hotWordsBinding != null) {
            Bundle params = activity.requestParams;
            if (params == null || !TextUtils.isEmpty(params.getString("country"))) {
                String content = SearchUtils.readFile(activity, "HotWord.txt");
                if (!TextUtils.isEmpty(content)) {
                    // The current time is formatted in the same pattern as the saved
                    // "hotwords_time", so both strings can be split the same way.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String now = dateFormat.format(new Date(System.currentTimeMillis()));
                    SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    String savedTime = defaultPrefs.getString("hotwords_time", "2017-01-01 00:00:00");
                    // The cached words are reused when they were saved on the same day within a few hours and minutes
                    boolean expired = true;

                    // Compares year, month and day field by field, then the hour and minute
                    // differences separately. Example: saved 10:50 and now 12:05 gives an hour
                    // difference of 2 and a minute difference of -45, both at most 2, so the cache
                    // is reused.
                    try {
                        String[] nowParts = now.split(" ");
                        String[] savedParts = savedTime.split(" ");
                        String[] nowDate = nowParts[0].split("-");
                        String[] savedDate = savedParts[0].split("-");
                        boolean sameDay = true;

                        for (int index = 0; index < nowDate.length; ++index) {
                            if (Integer.parseInt(nowDate[index]) != Integer.parseInt(savedDate[index])) {
                                sameDay = false;
                                break;
                            }
                        }

                        if (sameDay) {
                            String[] nowClock = nowParts[1].split(":");
                            String[] savedClock = savedParts[1].split(":");
                            // Only the upper bound is checked, so a negative difference also
                            // counts as fresh.
                            if (Integer.parseInt(nowClock[0]) - Integer.parseInt(savedClock[0]) <= 2 && Integer.parseInt(nowClock[1]) - Integer.parseInt(savedClock[1]) <= 2) {
                                expired = false;
                            }
                        }
                    } catch (Exception e) {
                        // A malformed time string keeps the cached words instead of fetching new
                        // ones.
                        expired = false;
                    }

                    if (!expired) {
                        activity.allHotWords = Utils.AppUtils.parseHotWords(content);
                        activity.runOnUiThread(new SearchActivityRunnable(activity));
                        return;
                    }
                }

                // Reached when there is no cache or it is stale; the loading view is prepared on
                // the UI thread before the asynchronous request starts.
                try {
                    activity.runOnUiThread(new PrepareHotWordsRunnable(activity));
                    HotWordCallback callback = new HotWordCallback(activity, activity);
                    NetworkHelper.requestAsync(SearchUtils.getServerUrl(activity) + "/hotword/hotword.php", activity.requestParams, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Expands or collapses a view by animating its layout height between 0 and its measured
     * height, fading alpha with the height; a hidden view is made visible first so it can grow.
     */
    public final void toggleViewAnimated(final View view, final boolean show) {
        // Measuring with MATCH_PARENT and WRAP_CONTENT as raw specs gives the height the view
        // wants for its content, which becomes the full open height.
        view.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int measuredHeight = view.getMeasuredHeight();
        int endHeight;
        int startHeight;
        if (show) {
            view.setVisibility(View.VISIBLE);
            endHeight = measuredHeight;
            startHeight = 0;
        } else {
            endHeight = 0;
            startHeight = measuredHeight;
        }

        // Runs from 0 to the measured height to show, or the reverse to hide.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = height;
                // Alpha follows the height ratio, e.g. 150 of 300 px gives 0.5.
                view.setAlpha((float) height / (float) measuredHeight);
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // The final state is pinned at the end, so a collapsed view leaves the layout as
                // GONE and an opened one ends fully opaque.
                if (!show) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(0.0F);
                } else {
                    view.setAlpha(1.0F);
                }

            }
        });
        float height = (float) measuredHeight;
        // Duration grows with the height in dp: 300 px at density 2 is 150 dp, so 2.6 times 150
        // gives 390 ms.
        int duration = (int) (2.6F * height / SearchActivity.this.getResources().getDisplayMetrics().density);
        animator.setDuration(duration);
        // The same ease curve is used on both branches, through the platform PathInterpolator when
        // the flag allows and the project's own cubic Bézier class otherwise.
        if (LauncherUtilities.isApi21) {
            animator.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
        } else {
            animator.setInterpolator(new CubicBezierInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
        }

        animator.start();
    }

    /**
     * Opens CardManager with the current card order; request code 1 is what onActivityResult
     * checks for the edited list.
     */
    public void openCardManager(View view) {
        Intent intent = new Intent(this, CardManager.class);
        intent.putStringArrayListExtra("list", this.cardList);
        this.startActivityForResult(intent, 1);
        MobclickAgent.onEvent(this.context, "search_homepage_cardmanage");
    }

    /**
     * Rebuilds the card column: every child is removed, each known name adds its card and unknown
     * names are skipped. Bindings are inflated once and reused, so a name listed twice ends up
     * only at its later position, and the footer is always added last.
     */
    public void showCards(List<String> cards) {
        this.views.sectionContainer.removeAllViews();

        for (String card : cards) {
            int cardType = -1;
            // Switching on hashCode first and then confirming with equals maps each name to a card
            // type; a hash collision with another string still fails equals and leaves -1.
            switch (card.hashCode()) {
                case -934918565:
                    if (card.equals("recent")) {
                        cardType = 0;
                    }
                    break;
                case -290411527:
                    if (card.equals("hot_site")) {
                        cardType = 2;
                    }
                    break;
                case -290286660:
                    if (card.equals("hot_word")) {
                        cardType = 1;
                    }
            }

            switch (cardType) {
                case 0:
                    // The recent-apps card is built only on the first call; later calls reuse it
                    // with the app lists as they were then.
                    if (this.recentAppsBinding == null) {
                        ArrayList<AppInfo2> recentApps = null;
                        // App lists come only from an Application that implements AppProvider;
                        // otherwise recentApps stays null.
                        if (this.getApplication() instanceof AppProvider) {
                            if (!this.allApps.isEmpty()) {
                                this.allApps.clear();
                            }

                            this.launcherApp = (AppProvider) this.getApplication();
                            this.allApps = this.launcherApp.getAllApps();
                            recentApps = this.launcherApp.getRecentApps();
                        }

                        this.recentAppsBinding = RecentAppsBinding.inflate(LayoutInflater.from(this), this.views.sectionContainer, false);
                        this.recentAppsBinding.recentList.setLayoutManager(new FullyGridLayoutManager(this.context, 4));
                        this.recentAppsBinding.moreRecentList.setLayoutManager(new FullyGridLayoutManager(this.context, 4));
                        this.recentAppsBinding.expandButton.setOnClickListener(this);
                        this.recentAppsExpanded = SearchUtils.getPrefs(this).getBoolean("recent_app_expand_enable", false);
                        // A null or empty list gets one blank AppInfo2, so the grid always has at
                        // least one cell.
                        if (Utils.AppUtils.isCollectionEmpty(recentApps)) {
                            if (recentApps == null) {
                                recentApps = new ArrayList<>();
                            }

                            recentApps.add(new AppInfo2());
                        }

                        // Apps beyond the first eight go into the expandable list
                        ArrayList<AppInfo2> moreApps = new ArrayList<>();
                        // Example: 11 recent apps leaves 8 in the main grid and moves 3 into
                        // moreApps.
                        if (recentApps.size() > 8) {
                            for (int index = 8; index < recentApps.size(); ++index) {
                                moreApps.add(recentApps.get(index));
                            }

                            // removeAll leaves only the first eight in recentApps.
                            recentApps.removeAll(moreApps);
                        }

                        RecentAppAdapter recentAdapter = new RecentAppAdapter(this, recentApps, this.isOsLauncher);
                        this.recentAppsBinding.recentList.setAdapter(recentAdapter);
                        // With no overflow, both the second grid and the expand button are hidden;
                        // otherwise the saved expand state picks the list visibility and the arrow
                        // angle.
                        if (moreApps.size() > 0) {
                            RecentAppAdapter moreAdapter = new RecentAppAdapter(this, moreApps, this.isOsLauncher);
                            this.recentAppsBinding.moreRecentList.setAdapter(moreAdapter);
                            if (this.recentAppsExpanded) {
                                this.recentAppsBinding.moreRecentList.setVisibility(View.VISIBLE);
                                this.recentAppsBinding.expandButton.setRotation(90.0F);
                            } else {
                                this.recentAppsBinding.moreRecentList.setVisibility(View.GONE);
                                this.recentAppsBinding.expandButton.setRotation(0.0F);
                            }
                        } else {
                            this.recentAppsBinding.moreRecentList.setVisibility(View.GONE);
                            this.recentAppsBinding.expandButton.setVisibility(View.GONE);
                        }
                    }

                    // A reused card may still be attached from an earlier call, and addView on a
                    // view that has a parent throws, so it is detached first.
                    if (this.recentAppsBinding.getRoot().getParent() != null) {
                        ((ViewGroup) this.recentAppsBinding.getRoot().getParent()).removeView(this.recentAppsBinding.getRoot());
                    }

                    this.views.sectionContainer.addView(this.recentAppsBinding.getRoot());
                    break;
                case 1:
                    // Creates the hot-words card once, with its two-column grid bound to
                    // visibleHotWords and both rotation animators that refreshHotWords uses.
                    if (this.hotWordsBinding == null) {
                        this.hotWordsBinding = HotWordsBinding.inflate(LayoutInflater.from(this), this.views.sectionContainer, false);
                        this.hotWordsBinding.refreshButton.setOnClickListener(this);
                        this.hotWordsBinding.hotWordList.setNestedScrollingEnabled(false);
                        this.hotWordsBinding.hotWordList.setLayoutManager(new FullyGridLayoutManager(this, 2));
                        this.hotWordAdapter = new HotWordAdapter(this, this.visibleHotWords);
                        this.hotWordsBinding.hotWordList.setAdapter(this.hotWordAdapter);
                        this.hotWordAdapter.setOnItemClickListener(new HotWordAdapter.HotWordClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The stored URL gets "http:" put in front before it is opened,
                                // and the position indexes visibleHotWords, the same list the
                                // adapter shows.
                                String url = new StringBuilder("http:").append(SearchActivity.this.visibleHotWords.get(position).getUrl()).toString();
                                SearchUtils.openUrl(SearchActivity.this, url);
                                MobclickAgent.onEvent(SearchActivity.this.context, "search_homepage_hotwords");
                            }
                        });
                        // One full turn in 400 ms on the refresh icon for each user refresh.
                        this.refreshAnimator = ObjectAnimator.ofFloat(this.hotWordsBinding.refreshIcon, "rotation", new float[]{0.0F, 360.0F});
                        this.refreshAnimator.setDuration(400L);
                        // The loading spinner repeats forever at a constant speed until
                        // refreshHotWords cancels it.
                        this.siteAnimator = ObjectAnimator.ofFloat(this.hotWordsBinding.loadingView, "rotation", new float[]{0.0F, 360.0F});
                        this.siteAnimator.setDuration(500L);
                        this.siteAnimator.setRepeatCount(-1);
                        this.siteAnimator.setInterpolator(new LinearInterpolator());
                    }

                    if (this.hotWordsBinding.getRoot().getParent() != null) {
                        ((ViewGroup) this.hotWordsBinding.getRoot().getParent()).removeView(this.hotWordsBinding.getRoot());
                    }

                    this.views.sectionContainer.addView(this.hotWordsBinding.getRoot());
                    break;
                case 2:
                    if (this.hotSitesBinding == null) {
                        this.hotSitesBinding = HotSitesBinding.inflate(LayoutInflater.from(this), this.views.sectionContainer, false);
                        this.hotSitesBinding.siteList.setLayoutManager(new FullyGridLayoutManager(this, 5));
                        this.hotSitesBinding.siteList.setNestedScrollingEnabled(false);
                        this.siteAdapter = new SiteAdapter(this, this.hotSites);
                        this.hotSitesBinding.siteList.setAdapter(this.siteAdapter);
                        this.siteAdapter.setOnItemClickListener(new SiteAdapter.SiteClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                String url = SearchActivity.this.hotSites.get(position).getUrl();
                                SearchUtils.openUrl(SearchActivity.this, url);
                                MobclickAgent.onEvent(SearchActivity.this.context, "search_homepage_websites");
                            }
                        });
                    }

                    // Same detach-before-add step as the other cards.
                    if (this.hotSitesBinding.getRoot().getParent() != null) {
                        ((ViewGroup) this.hotSitesBinding.getRoot().getParent()).removeView(this.hotSitesBinding.getRoot());
                    }

                    this.views.sectionContainer.addView(this.hotSitesBinding.getRoot());
            }
        }

        // The footer is created and bound once, then refreshed and appended on every call so it
        // stays at the bottom.
        if (this.footerBinding == null) {
            this.footerBinding = FooterBinding.inflate(LayoutInflater.from(this), this.views.sectionContainer, false);
            this.footerBinding.footerView.bind(this.footerBinding);
        }

        this.footerBinding.footerView.refresh();
        this.views.sectionContainer.addView(this.footerBinding.getRoot());
    }

    /**
     * Checks the radio button for the saved engine, defaulting to "google"; an unknown value
     * leaves the group as it was.
     */
    private void selectEngineOption() {
        this.prefs = this.getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        if (this.prefs.getString("engine_style", "google").equals("google")) {
            this.engineGroup.check(R.id.ra_google);
        } else if (this.prefs.getString("engine_style", "google").equals("bing")) {
            this.engineGroup.check(R.id.ra_bing);
        } else if (this.prefs.getString("engine_style", "google").equals("yahoo")) {
            this.engineGroup.check(R.id.ra_yahoo);
        } else if (this.prefs.getString("engine_style", "google").equals("yandex")) {
            this.engineGroup.check(R.id.ra_yandex);
        } else if (this.prefs.getString("engine_style", "google").equals("duckduckgo")) {
            this.engineGroup.check(R.id.ra_duck);
        } else if (this.prefs.getString("engine_style", "google").equals("baidu")) {
            this.engineGroup.check(R.id.ra_baidu);
        }
    }

    /**
     * Opens a web search for the field text with the saved engine. An empty field or an unknown
     * engine opens nothing, while both analytics events fire in every case.
     */
    public void performSearch() {
        this.prefs = this.getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(this.searchText.getText())) {
            // Uri.encode escapes the query so spaces and reserved characters survive as a single
            // query value.
            String query = Uri.encode(this.searchText.getText().toString());
            String engine = this.prefs.getString("engine_style", "google");
            String url;
            if (engine != null && engine.equals("google")) {
                url = new StringBuilder("https://www.google.com/search?q=").append(query).toString();
                SearchUtils.openUrl(this, url);
            } else if (engine != null && engine.equals("bing")) {
                url = new StringBuilder("https://bing.com/search?q=").append(query).toString();
                SearchUtils.openUrl(this, url);
            } else if (engine != null && engine.equals("yahoo")) {
                url = new StringBuilder("https://search.yahoo.com/search?p=").append(query).toString();
                SearchUtils.openUrl(this, url);
            } else if (engine != null && engine.equals("yandex")) {
                url = new StringBuilder("https://yandex.com/search/?text=").append(query).toString();
                SearchUtils.openUrl(this, url);
            } else if (engine != null && engine.equals("duckduckgo")) {
                url = new StringBuilder("https://i.duckduckgo.com/?q=").append(query).toString();
                SearchUtils.openUrl(this, url);
            } else if (engine != null && engine.equals("baidu")) {
                url = new StringBuilder("https://www.baidu.com/s?wd=").append(query).toString();
                SearchUtils.openUrl(this, url);
            }
        }

        MobclickAgent.onEvent(this.context, "new_click_search_go_search");
        MobclickAgent.onEvent(this.context, "search_click_searchpic");
    }

    /**
     * Applies viewMode to the views; any value other than 1, 2 or 3 changes nothing.
     */
    public void updateViewMode() {
        switch (this.viewMode) {
            // Home: the card column fades in from 0 to full opacity over 300 ms while the picker
            // and suggestions are hidden.
            case 1:
                this.searchResultsLayout.setVisibility(View.VISIBLE);
                this.views.scrollView.setAlpha(0.0F);
                this.engineContainer.setVisibility(View.GONE);
                this.suggestionLayout.setVisibility(View.GONE);
                FrameLayout scrollView = this.views.scrollView;
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(scrollView, View.ALPHA, new float[]{scrollView.getAlpha(), 1.0F});
                fadeIn.setDuration(300L);
                fadeIn.start();
                this.views.sectionContainer.setVisibility(View.VISIBLE);
                break;
            // Engine picker: the cards and suggestions are hidden and the picker shown.
            case 2:
                this.views.sectionContainer.setVisibility(View.GONE);
                this.searchResultsLayout.setVisibility(View.VISIBLE);
                this.engineContainer.setVisibility(View.VISIBLE);
                this.suggestionLayout.setVisibility(View.GONE);
                break;
            // Typing: only the results layout is shown and the picker hidden; the card and
            // suggestion visibility set by the text callbacks is left as it is.
            case 3:
                this.searchResultsLayout.setVisibility(View.VISIBLE);
                this.engineContainer.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Applies the list returned by CardManager for request code 1 when the result code is -1; the
     * new order is shown but not written back to the "card" preferences here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == -1) {
            this.cardList = data.getStringArrayListExtra("list");
            this.showCards(this.cardList);
        }

    }

    /**
     * For non-empty text, ranks every app title against the query tokens, fills the result grid
     * from the eleven buckets in rank order and switches to typing mode. Empty text changes
     * nothing here, because onTextChanged handles that case.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (!TextUtils.isEmpty(text)) {
            String lowerText = text.toLowerCase();
            // Tokens are matched as alternatives: the first token that gives an app a non-zero
            // rank decides its bucket.
            String[] tokens = SPACE_PATTERN.split(lowerText);
            ArrayList<AppInfo2> results = new ArrayList<>();
            ArrayList<AppInfo2> rank1 = new ArrayList<>();
            ArrayList<AppInfo2> rank2 = new ArrayList<>();
            ArrayList<AppInfo2> rank3 = new ArrayList<>();
            ArrayList<AppInfo2> rank4 = new ArrayList<>();
            ArrayList<AppInfo2> rank5 = new ArrayList<>();
            ArrayList<AppInfo2> rank6 = new ArrayList<>();
            ArrayList<AppInfo2> rank7 = new ArrayList<>();
            ArrayList<AppInfo2> rank8 = new ArrayList<>();
            ArrayList<AppInfo2> rank9 = new ArrayList<>();
            ArrayList<AppInfo2> rank10 = new ArrayList<>();
            ArrayList<AppInfo2> rank11 = new ArrayList<>();

            for (AppInfo2 app : this.allApps) {
                // A lower rank is a better match; 0 means the app does not match
                int rank = 0;
                // Apps with an empty title are never matched.
                if (!TextUtils.isEmpty(app.title)) {
                    try {
                        String label = app.title.toString().toLowerCase();
                        // spelled is the transliterated label, lower-cased again after
                        // transliteration, and spelledCompact is the same text with spaces
                        // removed.
                        String spelled = Transliterator.getInstance().transliterate(label).toLowerCase();
                        label.trim().replaceAll(" ", "");
                        String spelledCompact = spelled.trim().replaceAll(" ", "");

                        // Rank 1 is any substring of the label or a prefix of the spelled form;
                        // otherwise the checks below run in order of decreasing strength, and rank
                        // is reset to 0 for each token.
                        for (String token : tokens) {
                            if (label.contains(token) || spelled.startsWith(token) || spelledCompact.startsWith(token)) {
                                rank = 1;
                            } else {
                                String[] labelWords = label.split(" ");
                                String[] spelledWords = spelled.split(" ");
                                int wordCount = labelWords.length + spelledWords.length;
                                boolean found = false;
                                rank = 0;

                                // A word prefix match ranks by the position of the word
                                for (int index = 0; index < wordCount; ++index) {
                                    // A spelled word at position 1 gives rank 6 and position 3
                                    // rank 8, while positions from 4 on share rank 9.
                                    if (index < labelWords.length) {
                                        if (labelWords[index].startsWith(token)) {
                                            if (index >= 4) {
                                                rank = 5;
                                            } else {
                                                rank = index + 1;
                                                found = true;
                                            }
                                            break;
                                        }
                                    } else if (spelledWords[index - labelWords.length].startsWith(token)) {
                                        int spelledIndex = index - labelWords.length;
                                        if (spelledIndex >= 4) {
                                            rank = 9;
                                        } else {
                                            rank = spelledIndex + 5;
                                        }
                                        found = true;
                                        break;
                                    }
                                }

                                // Match against the initials of the spelled words
                                if (!found) {
                                    // Example: spelled form "google maps" with token "gm" fails
                                    // every earlier check, but the initials "gm" contain it, so
                                    // the app lands in rank 10. An empty word here makes substring
                                    // throw, and the catch turns that into no match.
                                    String initials = "";
                                    for (String word : spelledWords) {
                                        initials = initials + word.substring(0, 1);
                                    }

                                    if (initials.contains(token)) {
                                        rank = 10;
                                        found = true;
                                    }
                                }

                                // Match the token at the start of any later spelled word run
                                if (!found) {
                                    // Drops the lengths of successive spelled words from the front
                                    // of the compact form. Example: "a bc de" compacts to "abcde";
                                    // after removing "a" the rest is "bcde", which starts with
                                    // "bcd", so a token spanning a word boundary gets rank 11.
                                    String rest = spelledCompact;
                                    for (int index = 0; index < spelledWords.length - 1; ++index) {
                                        int length = spelledWords[index].length();
                                        if (length > 0) {
                                            rest = rest.substring(length, rest.length());
                                            if (rest.startsWith(token)) {
                                                rank = 11;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Stops at the first matching token so a weaker later token cannot
                            // overwrite a better result.
                            if (rank != 0) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        rank = 0;
                    }
                }

                // Rank 0, including every app whose check threw, falls to default and is left out
                // of the results.
                switch (rank) {
                    case 1:
                        rank1.add(app);
                        break;
                    case 2:
                        rank2.add(app);
                        break;
                    case 3:
                        rank3.add(app);
                        break;
                    case 4:
                        rank4.add(app);
                        break;
                    case 5:
                        rank5.add(app);
                        break;
                    case 6:
                        rank6.add(app);
                        break;
                    case 7:
                        rank7.add(app);
                        break;
                    case 8:
                        rank8.add(app);
                        break;
                    case 9:
                        rank9.add(app);
                        break;
                    case 10:
                        rank10.add(app);
                        break;
                    case 11:
                        rank11.add(app);
                        break;
                    default:
                        break;
                }
            }

            // Concatenating the buckets from 1 to 11 orders results by match strength, keeping
            // allApps order within each bucket.
            results.addAll(rank1);
            results.addAll(rank2);
            results.addAll(rank3);
            results.addAll(rank4);
            results.addAll(rank5);
            results.addAll(rank6);
            results.addAll(rank7);
            results.addAll(rank8);
            results.addAll(rank9);
            results.addAll(rank10);
            results.addAll(rank11);
            // A fresh layout manager and adapter are set on every keystroke, in a four-column
            // grid.
            if (results.size() > 0) {
                this.resultList.setLayoutManager(new FullyGridLayoutManager(this.context, 4));
                this.resultList.setAdapter(new SearchResultAdapter(results, this.context, this.isOsLauncher));
                this.suggestionLayout.setVisibility(View.VISIBLE);
            } else {
                this.suggestionLayout.setVisibility(View.GONE);
            }

            // Typing mode is entered even when nothing matched, with the suggestion area hidden.
            this.viewMode = 3;
            this.updateViewMode();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * Builds the view holder, sets up the transparent status bar on API 21 and later, shows the
     * saved cards, wires every listener, registers the connectivity receiver and starts data
     * loading once the permission check passes. The holder and the card list have to exist before
     * showCards, and the fields it reads are assigned above that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131493399);
        // The holder is built from the view with the parent id, so every lookup in HomeLayoutViews
        // is limited to that subtree.
        this.views = new HomeLayoutViews(this.findViewById(androidx.constraintlayout.widget.R.id.parent));
        // Set when the package name equals either of two fixed names; it is passed to the app
        // adapters and decides whether the footer panel is shown below.
        this.isOsLauncher = "com.welrovan.os.launcher".equals(this.getPackageName()) || "com.welrovan.os14.launcher".equals(this.getPackageName());
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(67108864);
            window.getDecorView().setSystemUiVisibility(9472);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            intent.getBooleanExtra("extra_with_news", true);
        }

        // The engine button opens the card manager rather than the engine picker; the picker is
        // opened by the current-engine image in onClick.
        this.views.engineButton.setOnClickListener(this::openCardManager);
        // Clears the field and restores the idle button set.
        this.views.voiceButton.setOnClickListener((view) -> {
            this.views.goButton.setText("");
            this.views.clearButton.setVisibility(View.VISIBLE);
            this.views.engineButton.setVisibility(View.VISIBLE);
            this.views.voiceButton.setVisibility(View.GONE);
        });
        this.nightMode = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("pref_night_mode_enable", false);
        this.prefs = this.getSharedPreferences("card", Context.MODE_PRIVATE);
        // Defaults to the recent-apps and hot-words cards; hot sites only appear when the saved
        // list names them.
        this.cardListPref = this.prefs.getString("search_card_list", "recent;hot_word");
        String[] cards = this.cardListPref.split(";");
        this.cardList.addAll(Arrays.asList(cards));
        this.showCards(this.cardList);
        if (!this.isOsLauncher) {
            if (this.nightMode) {
                this.views.footerPanel.setVisibility(View.VISIBLE);
            } else {
                this.views.footerPanel.setVisibility(View.GONE);
            }
        }

        this.views.searchTrigger.setOnClickListener(this);
        // Built here, before loadData can run, because loadHotWords skips the request unless a
        // country is present.
        this.requestParams = new Bundle();
        String country = this.getResources().getConfiguration().locale.getCountry();
        this.requestParams.putString("country", country.toLowerCase());
        // One touch threshold is shared by the scroll view and the result list gesture listeners.
        float threshold = this.views.scrollView.getTouchThreshold();
        this.views.scrollView.setScrollListener(new NestedScrollListener(this));
        this.views.scrollView.setGestureListener(new SwipeGestureListener(this, threshold));
        this.suggestionLayout = (LinearLayout) this.findViewById(R.id.suggestion);
        this.resultList = (OverScrollRecyclerView) this.findViewById(R.id.result_list);
        this.resultList.addOnScrollListener(new ScrollDismissListener(this));
        this.resultList.setGestureListener(new OverScrollGestureListener(this, threshold));
        this.searchResultsLayout = (LinearLayout) this.findViewById(R.id.search_results);
        RelativeLayout enginePicker = (RelativeLayout) this.findViewById(R.id.engine_picker);
        enginePicker.setVisibility(View.GONE);
        this.currentEngineView = (ImageView) this.findViewById(R.id.current_engine);
        this.currentEngineView.setOnClickListener(this);
        this.searchText = (EditText) this.findViewById(R.id.search_text);
        this.searchText.addTextChangedListener(this);
        this.searchText.setOnClickListener(this);
        // EnterKeyListener handles key events from the search field.
        this.searchText.setOnKeyListener(new EnterKeyListener(this));
        this.searchButton = (ImageView) this.findViewById(R.id.search_button);
        this.searchButton.setOnClickListener(this);
        this.engineContainer = this.findViewById(R.id.engine_container);
        this.engineGroup = (RadioGroup) this.engineContainer.findViewById(R.id.dialog_search_engines_list);
        this.notificationCheckBox = (CheckBox) this.findViewById(R.id.notification);
        // The checkbox ends up following "pref_enable_notification_toolbar", because that
        // preference is applied last.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        if (defaultPrefs.getBoolean("pref_set_notification", false)) {
            this.notificationCheckBox.setChecked(true);
        } else {
            this.notificationCheckBox.setChecked(false);
        }

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        if (defaultPrefs.getBoolean("pref_enable_notification_toolbar", false)) {
            this.notificationCheckBox.setChecked(true);
        } else {
            this.notificationCheckBox.setChecked(false);
        }

        this.notificationCheckBox.setOnClickListener(new ToolbarClickListener(this));
        this.engineGroup.setOnCheckedChangeListener(new EngineStyleListener(this));
        this.selectEngineOption();
        // Raised before registering so the receiver ignores its first broadcast.
        this.skipNextConnectivityChange = true;
        this.connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(this.connectivityReceiver, filter);
        int defaultCount = this.getResources().getInteger(2131361874);
        SharedPreferences countPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The resource integer is the starting position when no index has been saved.
        this.hotWordIndex = countPrefs.getInt("count_hotwords", defaultCount);
        // Without the permission, loading waits for onRequestPermissionsResult with request code
        // 1.
        if (LauncherUtils.checkPermission(this)) {
            this.loadData();
        } else {
            LauncherUtils.requestPermission(this, 1);
        }

        this.searchText.requestFocus();
        // When the intent carries this extra, the screen closes by itself after 1.5 seconds.
        if (this.getIntent() != null && this.getIntent().getBooleanExtra("GUIDE_TO_SHOW_SEARCH", false)) {
            Handler handler = new Handler();
            final Runnable finishTask = new Runnable() {
                @Override
                public void run() {
                    SearchActivity.this.finish();
                }
            };
            handler.postDelayed(finishTask, 1500L);
        }

    }

    /**
     * Unregisters the receiver registered in onCreate, since a receiver left registered with a
     * destroyed activity leaks it.
     */
    @Override
    protected void onDestroy() {
        if (this.connectivityReceiver != null) {
            this.unregisterReceiver(this.connectivityReceiver);
        }

        super.onDestroy();
    }

    /**
     * Waits 100 ms on the main thread, then asks for hot words and hot sites; each loader returns
     * early when its card was never created.
     */
    private void loadData() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchActivity.loadHotWords(SearchActivity.this);
                SearchActivity.loadHotSites(SearchActivity.this);
            }
        }, 100L);
    }

    /**
     * The first Back press from the picker or a visible suggestion list clears the text and
     * returns to the card view instead of closing.
     */
    @Override
    public void onBackPressed() {
        if (this.viewMode == 2 || this.suggestionLayout.getVisibility() == View.VISIBLE) {
            this.searchText.setText("");
            this.viewMode = 1;
            this.updateViewMode();
            this.views.clearButton.setVisibility(View.VISIBLE);
            this.views.engineButton.setVisibility(View.VISIBLE);
            this.views.voiceButton.setVisibility(View.GONE);
            return;
        }

        // In typing mode with no suggestions visible, the text is cleared and the screen still
        // closes.
        if (this.viewMode == 3 && this.searchText != null) {
            this.searchText.setText("");
        }
        super.onBackPressed();
    }

    /**
     * Dispatches by view id; taps on the search field itself fall through with no action.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The refresh button only reaches here after the hot-words card created it.
        if (id == R.id.btn_refresh) {
            MobclickAgent.onEvent(this.context, "search_homepage_hwrefresh");
            this.refreshHotWords();
        } else if (id == R.id.current_engine) {
            // Opens the engine picker and checks the saved engine in it.
            this.viewMode = 2;
            this.updateViewMode();
            this.selectEngineOption();
            MobclickAgent.onEvent(this.context, "search_homepage_SE");
        } else if (id == R.id.search_button) {
            this.performSearch();
        } else if (id != R.id.search_text) {
            // The search trigger focuses the field, toggles the keyboard and enters typing mode.
            if (id == R.id.text) {
                this.searchText.requestFocus();
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                this.viewMode = 3;
                this.updateViewMode();
                MobclickAgent.onEvent(this.context, "search_homepage_search");
            } else if (id == R.id.recent_apps_expand) {
                // The new state is saved at once so showCards restores it next time, and the arrow
                // turns over 268 ms while the list animates.
                this.recentAppsExpanded = !this.recentAppsExpanded;
                SharedPreferences.Editor editor = SearchUtils.getPrefs(this).edit();
                editor.putBoolean("recent_app_expand_enable", this.recentAppsExpanded).apply();
                if (this.recentAppsExpanded) {
                    this.recentAppsBinding.expandButton.animate().rotation(90.0F).setDuration(268L).start();
                    this.toggleViewAnimated(this.recentAppsBinding.moreRecentList, true);
                } else {
                    this.recentAppsBinding.expandButton.animate().rotation(0.0F).setDuration(268L).start();
                    this.toggleViewAnimated(this.recentAppsBinding.moreRecentList, false);
                }
            }
        }

    }

    /**
     * Saves hotWordIndex so the next launch continues from the same hot-word page; the write is
     * handed to NetworkHelper.runThenCallback with a null callback.
     */
    @Override
    protected void onStop() {
        NetworkHelper.runThenCallback(new Runnable() {
            @Override
            public void run() {
                SearchActivity activity = SearchActivity.this;
                int index = activity.hotWordIndex;
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("count_hotwords", index).commit();
            }
        }, null);
        super.onStop();
    }

    /**
     * Loads data only when the first result is granted and the permission check passes again;
     * otherwise a toast asks the user to allow it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                if (LauncherUtils.checkPermission(this)) {
                    this.loadData();
                }
            } else {
                Toast.makeText(this, "Please allow permission for search!", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Swaps between the card column with the idle buttons (empty text) and the typing buttons with
     * the cards hidden (any text). It runs before afterTextChanged, which then fills the results.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (TextUtils.isEmpty(text)) {
            this.views.sectionContainer.setVisibility(View.VISIBLE);
            this.suggestionLayout.setVisibility(View.GONE);
            this.views.voiceButton.setVisibility(View.GONE);
            this.views.clearButton.setVisibility(View.VISIBLE);
            this.views.engineButton.setVisibility(View.VISIBLE);
        } else {
            this.views.sectionContainer.setVisibility(View.GONE);
            this.views.clearButton.setVisibility(View.GONE);
            this.views.voiceButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the default close animation with the hold/exit pair, so every exit path that calls
     * finish uses it.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.search_hold, R.anim.search_exit);
    }

    /**
     * Reloads hot words and sites when a mobile or Wi-Fi network is connected and an active
     * network exists, except for the first broadcast after registration.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // The skip flag is checked last, so a skipped broadcast still passes the
                    // network checks first.
                    if (connectivityManager.getActiveNetworkInfo() != null && (mobileInfo.isConnected() || wifiInfo.isConnected()) && !SearchActivity.this.skipNextConnectivityChange) {
                        SearchActivity.this.loadData();
                    }

                    // Cleared after every matching broadcast, so only one broadcast is ever
                    // skipped.
                    SearchActivity.this.skipNextConnectivityChange = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds the views looked up under the root; each field keeps the name given here whatever its
     * id is.
     */
    class HomeLayoutViews {
        public final View root;
        RelativeLayout headerLayout;
        ObservableNestedScrollView scrollView;
        LinearLayout sectionContainer;
        @NonNull
        public final LinearLayout engineBar;
        @NonNull
        public final ImageView resultsContainer;
        @NonNull
        public final View suggestionsPanel;
        @NonNull
        public final View searchInput;
        @NonNull
        public final EditText goButton;
        @NonNull
        public final ImageView clearButton;
        @NonNull
        public final ImageView voiceButton;
        @NonNull
        public final ImageView engineButton;
        public final View searchTrigger;
        public final View footerPanel;


        /**
         * goButton uses the id that onCreate uses for searchText, and clearButton the id used for
         * searchButton, so each pair is found by the same lookup.
         */
        public HomeLayoutViews(View root) {
            this.root = root;
            this.headerLayout = root.findViewById(R.id.layout);
            this.scrollView = root.findViewById(androidx.appcompat.R.id.home);
            this.sectionContainer = root.findViewById(R.id.nav_layout);
            this.engineBar = root.findViewById(R.id.search_results);
            this.resultsContainer = root.findViewById(R.id.current_engine);
            this.suggestionsPanel = root.findViewById(R.id.engine_container);
            this.searchInput = (View) root.findViewById(R.id.suggestion);
            this.goButton = root.findViewById(R.id.search_text);
            this.clearButton = root.findViewById(R.id.search_button);
            this.voiceButton = root.findViewById(R.id.calendar);
            this.engineButton = root.findViewById(R.id.news);
            this.searchTrigger = root.findViewById(R.id.text);
            this.footerPanel = root.findViewById(R.id.footer_container);
        }
    }
}
