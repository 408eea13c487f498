/*
 * Shows the app library screen: a two-column grid of folders built from the model's library
 * folders plus two generated folders, and a search view that replaces the grid when opened.
 * initUIOnThread snapshots the model data and hands the heavy work to TaskExecutor; the result is
 * then posted through mHandler, where folders are created or reused and the adapter is notified.
 * The inRefreshing flag lets only one refresh run at a time, and it also guards mTempFolderInfos,
 * which the worker fills and the posted runnable drains. Each refresh also sets
 * needRefreshAppList, so the next showSearch(true) reloads the search list. Touch handling
 * intercepts a downward drag at the top of the grid and feeds it to FlingGesture, which can open
 * search.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.allapps.AppListContainerView;
import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.drawable.BezierRoundCornerDrawable;
import com.welrovan.os14.launcher.gesture.FlingGesture;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.library.LibraryController;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.LibrarySettingActivity;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.widget.SimpleDropDownAdapter;
import com.welrovan.os14.launcher.widget.SimpleSpinner;
import com.welrovan.select.activities.SelectAppsActivity;

import com.midelor.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the fling listener, the overflow spinner's dropdown listener, the library layout for
 * LibraryController and an inset receiver.
 */
public class OSAppLibraryLayout extends FrameLayout implements FlingGesture.FlingListener, SimpleSpinner.OnDropDownListener, LibraryController.LibraryLayoutImpl, Insettable {

    private LayoutInflater mInflater;
    private Launcher mLauncher;
    private FlingGesture mFlingGesture;

    RecyclerView recyclerView;
    View libraryLayout;
    View searchBar;
    View searchBarBg;
    TextView searchBarSummary;
    SimpleSpinner libraryMore;
    View searchDivider;

    boolean isDark;
    private AppListContainerView mAppListContainerView;
    private View mAppLibrary;
    /**
     * Orders shortcuts newest first by firstInstallTime, so the most-recent folder fills from the
     * latest installs. Equal times compare as 0 and keep their relative order, because
     * Collections.sort is stable.
     */
    private Comparator<ShortcutInfo> comparator = new Comparator<ShortcutInfo>() {
        @Override public int compare(ShortcutInfo lhs, ShortcutInfo rhs) {
            if (lhs.firstInstallTime > rhs.firstInstallTime) {
                return -1;
            } else if (lhs.firstInstallTime < rhs.firstInstallTime) {
                return 1;
            } else {
                return 0;
            }
        }
    };


    public OSAppLibraryLayout(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;

        final ViewConfiguration config = ViewConfiguration.get(launcher);
        // Paging touch slop, in pixels, is the threshold onInterceptTouchEvent uses to tell a
        // deliberate drag from jitter.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(config);

        // Night mode is read once here, so the colors chosen below are not recomputed if the
        // setting changes while this view lives.
        isDark = SettingData.getNightModeEnable(launcher);

        mInflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.library_os_layout, this);

        libraryLayout = findViewById(R.id.ooo_root_layout);
        // An empty listener still makes the root clickable, so taps on empty space are consumed
        // here instead of reaching views behind the library.
        libraryLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns; the item decoration below relies on this when it takes position % 2 as the
        // column.
        recyclerView.setLayoutManager(new GridLayoutManager(mLauncher, 2));

        libraryMore = (SimpleSpinner) findViewById(R.id.library_more);

        searchBar = findViewById(R.id.search_bar);
        searchBarBg = findViewById(R.id.search_bar_bg);
        searchBarBg.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                showSearch(true);
            }
        });
        searchBarSummary = (TextView) findViewById(R.id.search_bar_tips);

        BezierRoundCornerDrawable roundCornerDrawable = new BezierRoundCornerDrawable();
        roundCornerDrawable.setRadius(getResources().getDimension(R.dimen.rounded_corner));
        Drawable searchIcon = getResources().getDrawable(R.drawable.ic_search);

        // Only the dark branch tints the overflow spinner; the light branch leaves its drawable
        // colors as they are.
        if (isDark) {
            roundCornerDrawable.setColor(getResources().getColor(R.color.search_bar_bg));
            searchBarSummary.setTextColor(0xAAffffff);
            searchIcon.setColorFilter(0xb3ffffff, PorterDuff.Mode.SRC_IN);
            libraryMore.setColorFilter(0xAAffffff, PorterDuff.Mode.SRC_IN);
        } else {
            roundCornerDrawable.setColor(getResources().getColor(R.color.search_bar_bg_day));
            searchBarSummary.setTextColor(0xffffffff);
            searchIcon.setColorFilter(0xb3ffffff, PorterDuff.Mode.SRC_IN);
        }
        searchBarSummary.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        searchBarBg.setBackgroundDrawable(roundCornerDrawable);


        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Splits a gap of 7.8% of the grid width so the outer edges get none and the
                // middle gap gets all of it. With a width of 1000, space is 78: column 0 gets left
                // 0 and right 39, and column 1 gets left 39 and right 0, giving 78 between them.
                int column = parent.getChildAdapterPosition(view) % 2;
                int parentWidth = recyclerView.getMeasuredWidth();
                int space = (int) (0.078f * parentWidth);
                outRect.left = space * column / 2;
                outRect.right = space - space * (column + 1) / 2;
                int intervalTop = Utilities.pxFromDp(20, getResources().getDisplayMetrics());
                // The top offset is space minus 20dp. At density 3 that is 60px, so a 1000px grid
                // gets a top offset of 18, and a grid narrower than about 770px gets a negative
                // offset that pulls rows together.
                if (intervalTop > 0) {
                    outRect.top = space - intervalTop;
                }
            }
        });

        mFlingGesture = new FlingGesture();
        mFlingGesture.setListener(this);

        searchDivider = findViewById(R.id.search_bar_divider);
        // The divider starts hidden and is faded in by the scroll listener once the grid moves off
        // its top.
        searchDivider.setAlpha(0f);

        final float divider = Utilities.pxFromDp(20, getResources().getDisplayMetrics());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int moveDistance = 0;
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(firstItem);
                    if (view != null) {
                        // Estimates the scroll offset as the first visible position times that
                        // item's height, minus how far its top sits above the grid.
                        moveDistance = firstItem * view.getHeight() - view.getTop();
                    }
                }
                // Maps that offset onto 0..1 over 20dp. With divider at 60px, an offset of 30
                // gives alpha 0.5, and anything past 60 stays fully opaque.
                float alpha = Math.max(0, Math.min(1, moveDistance / divider));
                searchDivider.setAlpha(alpha);
            }
        });

        mAppListContainerView = (AppListContainerView) findViewById(R.id.app_search_result);
        // The search container keeps a back reference so it can call into this layout.
        mAppListContainerView.setOsAppLibraryLayout(this);
        mAppLibrary = findViewById(R.id.app_library);

        if (libraryMore != null) {
            // Ids 201 and 202 are the values onDropDownItemClick switches on, so changing one here
            // needs the same change there.
            ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<>();
            items.add(new SimpleDropDownAdapter.DropDownItem(201, getResources().getString(R.string.hidden_apps), true, R.drawable.ic_hidden));
            items.add(new SimpleDropDownAdapter.DropDownItem(202, getResources().getString(R.string.app_library_settings), true, R.drawable.ic_library_settings));
            libraryMore.setSpinnerAdapter(new SimpleDropDownAdapter(mLauncher, items));
            libraryMore.setOnDropDownListener(this);
        }

        // Builds the grid once at construction; later rebuilds come from the broadcast below or
        // from refresh().
        initUIOnThread();

        receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                if ("action_refresh_library".equals(intent.getAction())) {
                    initUIOnThread();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_library");
        // Registered as not exported, so the refresh action is delivered only from within this app
        // or the system.
        ContextCompat.registerReceiver(getContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Holds the refresh receiver registered in the constructor.
     */
    BroadcastReceiver receiver;

    /**
     * Adds one resolved launcher activity to the suggestions. The caller's intent is resolved for
     * the current user and given the resolved component, which changes the caller's intent object.
     * The entry is skipped if it matches a hidden app; otherwise it is filled with a title and
     * icon from the cache. It is appended only while the list holds fewer than 8, so calls made
     * past the cap change nothing.
     */
    private void addCommonSuggest(ArrayList<ShortcutInfo> suggestList, IconCache cache, Intent intent) {
        LauncherActivityInfoCompat infoCompat = LauncherAppsCompat.getInstance(getContext()).resolveActivity(intent, UserHandleCompat.myUserHandle());
        if (infoCompat != null && infoCompat.getComponentName() != null) {
            ShortcutInfo info = new ShortcutInfo();
            intent.setComponent(infoCompat.getComponentName());
            info.intent = intent;
            info.user = infoCompat.getUser();
            boolean isHidden = false;
            for (App app : SettingData.getHideApps(getContext())) {
                if (app.equal(info)) {
                    isHidden = true;
                    break;
                }
            }
            // Hidden apps return before the icon lookup, so they never appear among suggestions.
            if (isHidden) {
                return;
            }
            cache.getTitleAndIcon(info, infoCompat.getComponentName(), infoCompat, UserHandleCompat.myUserHandle(), false, false);
            if (suggestList.size() < 8)
                suggestList.add(info);
        }
    }

    /**
     * mFolderMap keeps the Folder built for each FolderInfo across refreshes, so listed folders
     * are reused. mFolderInfos is the ordered list the adapter reads, and mTempFolderInfos is the
     * worker's staging list.
     */
    private HashMap<FolderInfo, Folder> mFolderMap = new HashMap<>();
    private ArrayList<FolderInfo> mFolderInfos = new ArrayList<>();
    private ArrayList<FolderInfo> mTempFolderInfos = new ArrayList<>();
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * this view, where the adapter and views are touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Set when a refresh starts and cleared only at the end of the posted runnable.
     */
    private boolean inRefreshing = false;
    OSAppLibraryFolderListAdapter adapter;

    /**
     * A call made while a refresh is pending returns without queueing another, so a broadcast or
     * refresh() arriving in that window has no effect.
     */
    final void initUIOnThread() {
        if (inRefreshing) {
            return;
        }
        inRefreshing = true;
        final HashMap<Long, FolderInfo> appLibraryFolders;
        // Cloning under the model's lock gives the worker its own map to iterate. HashMap.clone is
        // shallow, so the FolderInfo objects are still the model's.
        synchronized (LauncherModel.sAppLibraryFolders) {
            appLibraryFolders = (HashMap<Long, FolderInfo>) LauncherModel.sAppLibraryFolders.clone();
        }
        // Fetched on the calling thread; the worker later sorts this list in place.
        final ArrayList<ShortcutInfo> libraryShortcuts = mLauncher.getModel().getAppLibraryShortcuts(mLauncher);
        TaskExecutor.execute(new Runnable() {
            @Override public void run() {
                // Marks the search list stale so that showSearch(true) reloads it on the next
                // open.
                OSAppLibraryLayout.this.needRefreshAppList = true;
                mTempFolderInfos.clear();
                for (FolderInfo folderInfo : appLibraryFolders.values()) {
                    // Empty folders are left out entirely.
                    if (folderInfo.contents.size() > 0) {
                        mTempFolderInfos.add(folderInfo);
                    }
                }
                Collections.sort(mTempFolderInfos, LauncherModel.getAppNameComparator());
                // The folder whose id matches the saved other-folder id is moved to the end of the
                // sorted list. If none matches, the order is unchanged.
                long otherFolderId = SettingData.getAppLibraryOtherFolderId(getContext());
                int otherFolderIndex = -1;
                for (int i = 0; i < mTempFolderInfos.size(); i++) {
                    if (otherFolderId == mTempFolderInfos.get(i).id) {
                        otherFolderIndex = i;
                        break;
                    }
                }
                if (otherFolderIndex >= 0) {
                    FolderInfo other = mTempFolderInfos.remove(otherFolderIndex);
                    // Only an exact "Other" title is replaced; any other title is kept.
                    if (TextUtils.equals(other.title, "Other")) {
                        other.title = "Other Apps";
                    }
                    mTempFolderInfos.add(other);
                }
                // Built-in folders share the id -111 and are shown read-only
                FolderInfo mostRecentFolderInfo = new FolderInfo();
                mostRecentFolderInfo.title = getResources().getString(R.string.most_recently);
                mostRecentFolderInfo.id = -111L;


                // Favorites are joined as "a;b;" so the loop below can skip any shortcut whose
                // package text appears in that string, keeping favored apps out of the most-recent
                // folder.
                List<String> recentsFavoriteList = DrawerSortByFavoriteManager.getInstance(mLauncher).getRecentsFavoriteList(-1);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < recentsFavoriteList.size(); i++) {
                    builder.append(recentsFavoriteList.get(i)).append(";");
                }
                long installTime = 0;
                // If the launcher's own package info can't be read, installTime stays 0.
                try {
                    PackageInfo packageInfo = mLauncher.getPackageManager().getPackageInfo(mLauncher.getPackageName(), 0);
                    installTime = packageInfo.firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception ignored) {
                }
                // Apps installed after the launcher or within the last six hours count as recent
                long filterTime = Math.min(installTime, System.currentTimeMillis() - 21600000L);
                String filterList = new String(builder);
                // With installTime at 0, filterTime becomes 0 and every app with a positive
                // install time passes the test. Because the list is sorted newest first, the loop
                // keeps the 8 newest eligible apps and stops.
                Collections.sort(libraryShortcuts, comparator);
                for (int i = 0; i < libraryShortcuts.size(); i++) {
                    if (mostRecentFolderInfo.contents.size() >= 8) {
                        break;
                    }
                    ShortcutInfo info = libraryShortcuts.get(i);
                    if (filterList.contains(info.intent.getComponent().getPackageName())) continue;
                    if (info.firstInstallTime > filterTime) {
                        // Adds a copy built from the library shortcut, not the shortcut itself.
                        mostRecentFolderInfo.add(new ShortcutInfo(mLauncher, info));
                    }
                }
                if (mostRecentFolderInfo.contents.size() != 0) {
                    // The suggestion folder is inserted at index 0 afterwards, so the final order
                    // is suggestions, most recent (if any), the named folders, then the other
                    // folder.
                    mTempFolderInfos.add(0, mostRecentFolderInfo);
                }

                List<String> commonApps = DrawerSortByFavoriteManager.getInstance(getContext()).getRecentsFavoriteList(16);
                ArrayList<ShortcutInfo> suggestList = new ArrayList<>();
                IconCache iconCache = LauncherAppState.getInstance().getIconCache();
                FolderInfo suggestFolderInfo = new FolderInfo();
                suggestFolderInfo.title = getResources().getString(R.string.you_may_need);
                suggestFolderInfo.id = -111L;
                if (commonApps.size() > 0) {
                    LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(getContext());
                    for (int j = 0; j < commonApps.size(); j++) {
                        Intent intent = new Intent(Intent.ACTION_MAIN, null);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // Favorite entries are parsed as flattened component names; entries that
                        // don't parse are skipped.
                        ComponentName cn = ComponentName.unflattenFromString(commonApps.get(j));
                        if (cn == null) {
                            continue;
                        }
                        boolean isInstalled = false;
                        // Scans the suggestions built so far, so a component repeated in the
                        // favorites list is added only once. The catch covers an entry whose
                        // intent has no component.
                        for (ShortcutInfo info : suggestList) {
                            try {
                                if (info.intent.getComponent().equals(cn)) {
                                    isInstalled = true;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                        if (!isInstalled) {
                            ShortcutInfo info = new ShortcutInfo();
                            intent.setComponent(cn);
                            iconCache.getTitleAndIcon(info, cn, launcherApps.resolveActivity(intent, UserHandleCompat.myUserHandle()), UserHandleCompat.myUserHandle(), false, false);
                            // Every favorite's launch intent gets FLAG_ACTIVITY_NEW_TASK before it
                            // is stored.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            info.intent = intent;

                            // A favorite is added only if its package appears among the library
                            // shortcuts. It is added only once, even when the package has several
                            // shortcuts.
                            if (suggestList.size() < 8) {
                                for (ShortcutInfo info1 : libraryShortcuts) {
                                    if (info1.intent.getComponent().getPackageName().equals(info.intent.getComponent().getPackageName())) {
                                        suggestList.add(info);
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
                // Fixed fallbacks fill the remaining slots in order: settings, theme, then the
                // intents for gallery, calendar, camera, email, getMusicIntent and getGPIntent,
                // each stopping at 8. For example, with 5 favorites, settings, theme and a
                // resolvable, unhidden gallery app fill slots 6 to 8, and every later call adds
                // nothing.
                if (suggestList.size() < 8) {
                    ShortcutInfo settingsInfo = new ShortcutInfo();
                    // Marked as URI shortcuts; their intents come from AppUtil.getIntent with this
                    // launcher's package.
                    settingsInfo.isUriShortcut = true;
                    settingsInfo.title = getContext().getResources().getString(R.string.settings);
                    settingsInfo.intent = AppUtil.getIntent("com.welrovan.os14.launcher", "launcher_setting");
                    settingsInfo.setIcon(Utilities.createIconBitmap(getContext().getResources().getDrawable(R.drawable.ic_settings), getContext()));

                    if (suggestList.size() < 8) {
                        suggestList.add(settingsInfo);
                    }
                    ShortcutInfo themeInfo = new ShortcutInfo();
                    themeInfo.isUriShortcut = true;
                    themeInfo.title = getContext().getResources().getString(R.string.theme);
                    themeInfo.intent = AppUtil.getIntent("com.welrovan.os14.launcher", "theme");
                    themeInfo.setIcon(Utilities.createIconBitmap(getContext().getResources().getDrawable(R.drawable.ic_theme), getContext()));

                    if (suggestList.size() < 8) {
                        suggestList.add(themeInfo);
                    }

                    PackageManager pm = getContext().getPackageManager();
                    Intent gallery = AppUtil.getGalleryIntent(pm);
                    if (gallery != null) {
                        addCommonSuggest(suggestList, iconCache, gallery);
                    }
                    Intent calendar = AppUtil.getCalenderIntent(pm);
                    if (calendar != null) {
                        addCommonSuggest(suggestList, iconCache, calendar);
                    }
                    Intent camera = AppUtil.getCameraIntent(pm);
                    if (camera != null) {
                        addCommonSuggest(suggestList, iconCache, camera);
                    }
                    Intent email = AppUtil.getEmailIntent(pm);
                    if (email != null) {
                        addCommonSuggest(suggestList, iconCache, email);
                    }
                    Intent music = AppUtil.getMusicIntent(pm);
                    addCommonSuggest(suggestList, iconCache, music);
                    Intent play = AppUtil.getGPIntent();
                    addCommonSuggest(suggestList, iconCache, play);
                }

                suggestFolderInfo.contents.clear();
                for (int i = 0; i < suggestList.size(); i++) {
                    suggestFolderInfo.add(suggestList.get(i));
                }
                // Inserted every time, even when empty, so the suggestion folder always leads the
                // grid.
                mTempFolderInfos.add(0, suggestFolderInfo);
                // Publishing happens on mHandler's thread, so mFolderInfos and mFolderMap, which
                // the adapter reads, change only there.
                mHandler.post(new Runnable() {
                    @Override public void run() {
                        // Emptied here for the next refresh. No worker can be filling it at this
                        // point, because inRefreshing stays true until this runnable ends.
                        mFolderInfos.clear();
                        mFolderInfos.addAll(mTempFolderInfos);
                        mTempFolderInfos.clear();
                        ArrayList<FolderInfo> removedList = new ArrayList<FolderInfo>();
                        // Drops map entries whose FolderInfo is no longer listed, matching by
                        // equals. Removing through keySet removes the mapped Folder too.
                        for (FolderInfo lastFolderInfo : mFolderMap.keySet()) {

                            boolean found = false;
                            for (FolderInfo folderInfo : mFolderInfos) {
                                if (lastFolderInfo.equals(folderInfo)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                removedList.add(lastFolderInfo);
                            }
                        }
                        for (FolderInfo folderInfo : removedList) {
                            mFolderMap.keySet().remove(folderInfo);
                        }
                        // Creates a Folder only for infos that don't have one, and existing ones
                        // keep their state. New folders are flagged as library folders, made
                        // read-only for the built-in id and given the drag controller before bind.
                        for (int i = 0; i < mFolderInfos.size(); i++) {
                            Folder folder = mFolderMap.get(mFolderInfos.get(i));
                            if (folder == null) {
                                FolderInfo folderInfo = mFolderInfos.get(i);
                                if (folderInfo == null) {
                                    folder = null;
                                } else {
                                    folder = Folder.fromXml(mLauncher);
                                    folder.isOSAppLibraryFolder = true;
                                    if (folderInfo.id == -111L) {
                                        folder.isOnlyRead = true;
                                    }
                                    folder.mDragController = mLauncher.getDragController();
                                    folder.bind(folderInfo);
                                }
                            }
                            if (folder != null) {
                                mFolderMap.put(mFolderInfos.get(i), folder);
                            }
                        }
                        // The adapter holds these same map and list objects, so later refreshes
                        // only need notifyDataSetChanged.
                        if (adapter == null) {
                            adapter = new OSAppLibraryFolderListAdapter(mFolderMap, mFolderInfos);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        inRefreshing = false;
                    }
                });

            }
        });
    }

    @Override
    public void OnFling(int direction) {
        // Only direction 4 is handled, and only while search is hidden; every other direction does
        // nothing here.
        if (direction == 4) {
            if (mAppListContainerView.getVisibility() != VISIBLE) {
                showSearch(true);
            }
        }
    }

    @Override
    public View getContent() {
        return null;
    }

    /**
     * Uses the launcher's focused view for the window token; when nothing has focus, nothing is
     * hidden.
     */
    public void hideSoftInput() {
        View view = mLauncher.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDropDownItemClick(SimpleSpinner simpleSpinner, SimpleDropDownAdapter.DropDownItem dropDownItem) {
        // Passes the current hidden packages to SelectAppsActivity as a semicolon-joined string,
        // with request code 72. Any id other than 201 opens the library settings.
        if (dropDownItem.id == 201) {
            ArrayList<App> list = SettingData.getHideApps(mLauncher);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getPackageName()).append(";");
            }
            SelectAppsActivity.startForResult(mLauncher, mLauncher.getString(R.string.choose_apps_to_be_hidden_tip), null, null, sb.toString(), 72, false);
        } else {
            LibrarySettingActivity.start(mLauncher);
        }
    }

    public void refresh() {
        initUIOnThread();
    }

    @Override
    public void setInsets(Rect insets) {
        // Only the bottom inset becomes padding; the top and side insets are ignored.
        setPadding(0, 0, 0, insets.bottom);
    }

    private int mTouchSlop;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Set by each refresh and cleared when showSearch(true) reloads the list.
     */
    private boolean needRefreshAppList;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The deltas compare the previous event's position with the down position, because mLast*
        // is updated only after the switch. For example, with a slop of 16, a down at y 100
        // followed by a move at y 130 that stays within 16 sideways counts as a pull-down.
        int action = ev.getAction();
        boolean pullDown = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float titDeltaY = mLastMotionY - mInitialMotionY;
                float titDeltaX = mLastMotionX - mInitialMotionX;
                final float absDeltaX = Math.abs(titDeltaX);
                final float absDeltaY = Math.abs(titDeltaY);
                // A downward drag past the slop, with less than the slop sideways, counts as a
                // pull-down.
                if (absDeltaY > mTouchSlop && titDeltaY > 0 && absDeltaX < mTouchSlop) {
                    pullDown = true;
                }
                // A leftward drag past the slop while search shows closes the keyboard and search,
                // but does not intercept.
                if (absDeltaX > mTouchSlop && titDeltaX < 0 && absDeltaY < mTouchSlop) {
                    if (mAppListContainerView.getVisibility() == View.VISIBLE) {
                        hideSoftInput();
                        showSearch(false);
                    }
                }
                break;
        }
        mLastMotionX = ev.getX();
        mLastMotionY = ev.getY();

        // Intercepts only a pull-down while the grid is showing and already at its top; otherwise
        // the RecyclerView keeps the scroll.
        return pullDown && !(mAppListContainerView.getVisibility() == VISIBLE || recyclerView.canScrollVertically(-1));

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true so the rest of the gesture keeps arriving here for FlingGesture, which may
        // call OnFling.
        super.onTouchEvent(ev);
        mFlingGesture.ForwardTouchEvent(ev, false);
        return true;
    }

    public void showSearch(boolean show) {
        // The list reloads only when a refresh has marked it stale, so repeated opens reuse it.
        if (show && needRefreshAppList) {
            updateAppList();
            needRefreshAppList = false;
        }
        if (show) {
            mAppLibrary.setVisibility(GONE);
            mAppListContainerView.setVisibility(VISIBLE);
            mAppListContainerView.show();
        } else {
            mAppLibrary.setVisibility(VISIBLE);
            mAppListContainerView.setVisibility(GONE);

        }
    }

    public void updateAppList() {
        LauncherAppState app = LauncherAppState.getInstance();
        LauncherModel model = app.getModel();
        // Passes a clone of the model's all-apps list rather than the list itself, then refreshes
        // the container from the copy it stored.
        mAppListContainerView.setApps((ArrayList) model.mBgAllAppsList.data.clone());
        mAppListContainerView.refresh(mAppListContainerView.getApps());
    }
}
