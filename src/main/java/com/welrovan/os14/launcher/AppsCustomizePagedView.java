/*
 * Shows the drawer's apps in the chosen style and keeps them filtered and ordered. setApps copies
 * the model's list into mApps; updateFilteredApps derives mFilteredApps from it, and every page,
 * adapter, ruler jump and accessibility description reads mFilteredApps. The Horizontal style gets
 * one CellLayout page for each grid-full of apps, filled in syncPageItems; the other styles get a
 * single page whose list is fed by one of four adapters. Pages are first built only after apps are
 * bound and onMeasure sees a real size, and later rebuilds go through invalidatePageData.
 */
package com.welrovan.os14.launcher;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeDataProvider;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AlphabeticIndexCompat;
import com.welrovan.os14.launcher.widget.RulerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The content of the app drawer. With the "Horizontal" style it shows pages of icons; with the
 * vertical styles one page holding a scrolling grid ("N Style", "Top", "Bottom"), a list ("Stack
 * top", "Stack bottom") or a list by category ("Category"). Apps are filtered (hidden apps, the
 * colour chosen in the colour bar) and sorted as the settings say: 0 A-Z, 1 newest first, 2 most
 * used, 5 by colour; other values keep A-Z. A tap launches an app, a long press drags it to the
 * home screen, and in edit mode a tap offers to uninstall it.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements View.OnClickListener,
        View.OnKeyListener, DragSource, RulerView.OnRulerChangeListener {

    /**
     * Only one content type exists, and getContentType always reports Applications.
     */
    public enum ContentType {
        Applications
    }

    private static final String STYLE_HORIZONTAL = "Horizontal";
    private static final String STYLE_N = "N Style";
    private static final String STYLE_CATEGORY = "Category";

    private final LayoutInflater mLayoutInflater;
    private DragController mDragController;
    private final ContentType mContentType = ContentType.Applications;

    /** Every app given by the model. */
    private final ArrayList<AppInfo> mApps = new ArrayList<>();
    /** The apps shown: filtered and sorted. */
    private final ArrayList<AppInfo> mFilteredApps = new ArrayList<>();
    /**
     * Colour group for each component, filled lazily by colorGroupOf and cleared for an app whose
     * icon is replaced.
     */
    private final HashMap<ComponentName, Integer> mColorGroups = new HashMap<>();

    /**
     * Flipped by appsModeChange. While true, a tap uninstalls, drags are refused and newly built
     * grid pages start jiggling.
     */
    public boolean mIsEditMode;
    /**
     * False only for the Horizontal style; decides between paged grids and a single list page.
     */
    public boolean mIsScrollVertical;
    /** True once the apps have been bound at least once. */
    public boolean finishAllAppsBind;

    private String mStyle = STYLE_HORIZONTAL;
    /**
     * Used in the accessibility page description; set to 1 for every vertical style.
     */
    private int mNumAppsPages;
    private int mContentWidth;
    private int mContentHeight;
    /**
     * Remembered so that pages created later by syncPages get the same card visibility.
     */
    private boolean mPageBackgroundsVisible = true;
    /**
     * Every running jiggle animator, kept so stopJiggle can cancel them and straighten their
     * icons.
     */
    private final ArrayList<ObjectAnimator> mEditModeAnimators = new ArrayList<>();

    /**
     * The adapters are created once and survive page rebuilds. All of them read mFilteredApps, and
     * only the category adapter keeps a row list of its own.
     */
    private final AppsGridAdapter mGridAdapter = new AppsGridAdapter();
    private final AppsRowAdapter mRowAdapter = new AppsRowAdapter(false);
    private final AppsRowAdapter mCategoryAdapter = new AppsRowAdapter(true);
    private final AppsRecyclerAdapter mRecyclerAdapter = new AppsRecyclerAdapter();

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        mFadeInAdjacentScreens = false;
        // The style must be known before the first syncPages, which picks the page type from it.
        readStyle();
    }

    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        mDragController = dragController;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    private void readStyle() {
        mStyle = SettingData.getDrawerOrientation(getContext());
        mIsScrollVertical = !STYLE_HORIZONTAL.equals(mStyle);
    }

    /**
     * Uses the orientation-specific column count, falls back to the general count, then to 4, and
     * never returns less than 1. For example, portrait 0 with allAppsNumCols 5 gives 5.
     */
    private int getNumColumns() {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        int cols = grid.isLandscape ? grid.allAppsLandscapeGridNumCols : grid.allAppsPortraitGridNumCols;
        if (cols <= 0) cols = grid.allAppsNumCols;
        return Math.max(1, cols > 0 ? cols : 4);
    }

    /**
     * Same fallback chain as the columns, ending at 5 rows.
     */
    private int getNumRows() {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        int rows = grid.isLandscape ? grid.allAppsLandscapeGridNumRows : grid.allAppsPortraitGridNumRows;
        if (rows <= 0) rows = grid.allAppsNumRows;
        return Math.max(1, rows > 0 ? rows : 5);
    }

    /** Gives the drawer the model's apps; it keeps its own copy and rebuilds the view. */
    public void setApps(ArrayList<AppInfo> apps) {
        // Copies the list, so later changes to the caller's list do not show until the next
        // setApps.
        mApps.clear();
        if (apps != null) {
            mApps.addAll(apps);
        }
        // This flag lets the next onMeasure build the pages for the first time.
        finishAllAppsBind = true;
        refreshAppsView();
        if (getParent() instanceof View) {
            View host = (View) getParent();
            // Walks up the parents to the enclosing tab host so its ruler and tab bar refresh once
            // apps exist; outside a tab host nothing more happens.
            while (host != null && !(host instanceof AppsCustomizeTabHost)) {
                host = host.getParent() instanceof View ? (View) host.getParent() : null;
            }
            if (host != null) {
                ((AppsCustomizeTabHost) host).refreshShowRulerView();
                ((AppsCustomizeTabHost) host).showTabBar();
            }
        }
    }

    // ---------------------------------------------------------------- filtering and sorting

    private void updateFilteredApps() {
        // Works on a copy, so mApps keeps every app, hidden ones included.
        ArrayList<AppInfo> apps = new ArrayList<>(mApps);
        Launcher.hideAndPfolderAppIfNeeds(getContext(), apps);
        int sort = SettingData.getAppsSort(getContext());
        // Always sorted by name first. Collections.sort is stable, so in the later sorts ties keep
        // A-Z order, e.g. two apps with the same install time or two apps with no rank.
        Collections.sort(apps, LauncherModel.getAppNameComparator());
        if (sort == 1) {
            // Newest install first; apps with install time 0 sink to the end.
            Collections.sort(apps, (a, b) -> Long.compare(b.firstInstallTime, a.firstInstallTime));
        } else if (sort == 2) {
            // An app's rank is its index in the favourite list. rankOf gives Integer.MAX_VALUE to
            // apps not in the list, so those come after all ranked apps, in A-Z order.
            List<String> favorites = DrawerSortByFavoriteManager.getInstance(getContext()).getSortFavoriteList();
            final HashMap<String, Integer> rank = new HashMap<>();
            for (int i = 0; i < favorites.size(); i++) {
                rank.put(favorites.get(i), i);
            }
            Collections.sort(apps, (a, b) -> Integer.compare(
                    rankOf(rank, a), rankOf(rank, b)));
        } else if (sort == 5) {
            // The colour picked in the bar. 0 keeps every app; any other value keeps only apps of
            // that group. The kept apps are then ordered by group number, 1 red first and 6 grey
            // last.
            int chosen = AppsCustomizeTabHost.COLOR_BAR_CHOSEN;
            ArrayList<AppInfo> colored = new ArrayList<>();
            for (AppInfo info : apps) {
                if (chosen == 0 || colorGroupOf(info) == chosen) {
                    colored.add(info);
                }
            }
            Collections.sort(colored, (a, b) -> Integer.compare(colorGroupOf(a), colorGroupOf(b)));
            apps = colored;
        }
        mFilteredApps.clear();
        mFilteredApps.addAll(apps);
    }

    private static int rankOf(HashMap<String, Integer> rank, AppInfo info) {
        Integer r = info.componentName != null ? rank.get(info.componentName.flattenToString()) : null;
        return r != null ? r : Integer.MAX_VALUE;
    }

    /**
     * The colour group of the app's icon, numbered as the colour bar: 1 red, 2 yellow, 3 green,
     * 4 blue, 5 purple, 6 grey (too pale, dark or unsaturated to name).
     */
    private int colorGroupOf(AppInfo info) {
        // An app without a component or an icon counts as grey.
        if (info.componentName == null || info.iconBitmap == null) {
            return 6;
        }
        Integer cached = mColorGroups.get(info.componentName);
        if (cached != null) {
            return cached;
        }
        // HSV gives hue in degrees from 0 to 360, and saturation and value from 0 to 1.
        int color = ColorExtractor.findDominantColorByHue(info.iconBitmap);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        int group;
        // Low saturation or low value wins over hue: hue 120 with saturation 0.1 is grey, not
        // green.
        if (hsv[1] < 0.2f || hsv[2] < 0.2f) {
            group = 6;
        } else if (hsv[0] < 20 || hsv[0] >= 330) {
            group = 1;
        } else if (hsv[0] < 70) {
            group = 2;
        } else if (hsv[0] < 170) {
            group = 3;
        } else if (hsv[0] < 260) {
            group = 4;
        } else {
            group = 5;
        }
        mColorGroups.put(info.componentName, group);
        return group;
    }

    // ---------------------------------------------------------------- refreshing

    /** Re-filters and re-sorts the apps and shows them again, keeping the style. */
    public void refreshAppsView() {
        updateFilteredApps();
        // When a single list-style page already exists (not a plain grid page), only its adapters
        // need telling. Otherwise the pages are rebuilt, staying on the current page.
        if (mIsScrollVertical && getChildCount() == 1 && !(getPageAt(0) instanceof AppsCustomizeCellLayout
                && getPageAt(0).getClass() == AppsCustomizeCellLayout.class)) {
            notifyListAdapters();
        } else {
            rebuildPages(mCurrentPage);
        }
    }

    /** The drawer style changed: the pages are rebuilt in the new style, from the first page. */
    public void refreshAppsViewAfterChangeOrientation() {
        // The style is read again so syncPages builds the new page type. The rebuild starts at
        // page 0, the only page a vertical style has.
        readStyle();
        updateFilteredApps();
        rebuildPages(0);
    }

    /** The sort order changed. */
    public void refreshAppsViewAfterChangeSort() {
        refreshAppsView();
    }

    private void notifyListAdapters() {
        mGridAdapter.notifyDataSetChanged();
        mRowAdapter.notifyDataSetChanged();
        // The category adapter has to regroup its header rows, not just redraw.
        mCategoryAdapter.rebuildRows();
        mRecyclerAdapter.notifyDataSetChanged();
    }

    private void rebuildPages(int page) {
        // Regrouped before the pages are rebuilt, so a new category page finds its rows ready.
        mCategoryAdapter.rebuildRows();
        // Before the first build, requesting a layout leaves that first build to onMeasure.
        if (mIsDataReady) {
            invalidatePageData(Math.max(0, page), false);
        } else {
            requestLayout();
        }
    }

    /** Goes back to the first page and the top of the list. */
    public void reset() {
        if (getChildCount() > 0) {
            setCurrentPage(0);
        }
        View page = getChildCount() > 0 ? getPageAt(0) : null;
        if (page instanceof AppsCustomizeCellLayoutVertical) {
            ((AppsCustomizeCellLayoutVertical) page).getAppsCustomizeVerticalContainer().setSelection(0);
        } else if (page instanceof AppsCustomizeCellLayoutList) {
            ((AppsCustomizeCellLayoutList) page).getAppsListView().setSelection(0);
        } else if (page instanceof AppsCustomizeCellLayoutVerticalCategory) {
            ((AppsCustomizeCellLayoutVerticalCategory) page).getCategoryListView().setSelection(0);
        } else if (page instanceof AppsCustomizeCellLayoutNVertical) {
            ((AppsCustomizeCellLayoutNVertical) page).getAppsCustomizeVerticalContainer().scrollToPosition(0);
        }
    }

    /** Gives the app a new icon and label (from the icon editor); null keeps the old one. */
    public void resetComponentNameAppInfo(ComponentName component, Bitmap icon, String label) {
        // Changes the matching entries of mApps in place without refreshing any view, so the
        // change shows at the next refresh or rebind.
        for (AppInfo info : mApps) {
            if (component != null && component.equals(info.componentName)) {
                if (icon != null) {
                    info.iconBitmap = icon;
                    // A new icon can change the app's colour group, so the cached group is
                    // dropped.
                    mColorGroups.remove(component);
                }
                if (label != null) {
                    info.title = label;
                }
            }
        }
    }

    // ---------------------------------------------------------------- paging

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The first measure with a real size after apps are bound marks the data ready and builds
        // all pages from page 0. This happens once, because mIsDataReady then stays true.
        if (!mIsDataReady && finishAllAppsBind && widthSize > 0 && heightSize > 0) {
            setMeasuredDimension(widthSize, heightSize);
            mIsDataReady = true;
            mContentWidth = widthSize - getPaddingLeft() - getPaddingRight();
            mContentHeight = heightSize - getPaddingTop() - getPaddingBottom();
            invalidatePageData(0, false);
        }
        // The content size is refreshed on every measure: a width of 1080 with 24 px padding on
        // each side gives 1032.
        mContentWidth = widthSize - getPaddingLeft() - getPaddingRight();
        mContentHeight = heightSize - getPaddingTop() - getPaddingBottom();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Width of a page's content, 0 before the first measure. */
    public int getPageContentWidth() {
        return mContentWidth;
    }

    @Override
    public void syncPages() {
        disablePagedViewAnimations();
        removeAllViews();
        Context context = getContext();
        // The grid size is read again on each sync, so a rotation picks up the landscape counts.
        mCellCountX = getNumColumns();
        mCellCountY = getNumRows();
        if (!mIsScrollVertical) {
            int perPage = mCellCountX * mCellCountY;
            // Ceiling division with at least one page: a 4x5 grid holds 20 apps, so 41 apps give
            // (41+19)/20 = 3 pages, and 0 apps still give 1 page.
            mNumAppsPages = Math.max(1, (mFilteredApps.size() + perPage - 1) / perPage);
            for (int i = 0; i < mNumAppsPages; i++) {
                AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(context, this, null);
                layout.setGridSize(mCellCountX, mCellCountY);
                addPage(layout);
            }
        } else {
            mNumAppsPages = 1;
            // Vertical style names are compared with localised strings. A match on the
            // bottom-orientation string makes the grid stack from the bottom.
            String top = context.getString(R.string.kk_pref_drawer_slide_orientation_bottom);
            String stackBottom = context.getString(R.string.kk_pref_drawer_slide_orientation_stack_bottom);
            String stackTop = context.getString(R.string.kk_pref_drawer_slide_orientation_stack_top);
            AppsCustomizeCellLayout layout;
            if (STYLE_N.equals(mStyle)) {
                layout = new AppsCustomizeCellLayoutNVertical(context, this, mCellCountX, mRecyclerAdapter);
            } else if (STYLE_CATEGORY.equals(mStyle)) {
                layout = new AppsCustomizeCellLayoutVerticalCategory(context, this, mCategoryAdapter);
            } else if (TextUtils.equals(stackTop, mStyle) || TextUtils.equals(stackBottom, mStyle)) {
                layout = new AppsCustomizeCellLayoutList(context, this, TextUtils.equals(stackBottom, mStyle), mRowAdapter);
            } else {
                // Any other style name, including one that matches none of these strings, gets the
                // plain vertical grid.
                layout = new AppsCustomizeCellLayoutVertical(context, this, mCellCountX,
                        TextUtils.equals(top, mStyle), mGridAdapter);
            }
            addPage(layout);
        }
        enablePagedViewAnimations();
    }

    private void addPage(AppsCustomizeCellLayout layout) {
        // Hides the new page's card when page backgrounds are turned off.
        if (!mPageBackgroundsVisible && layout.getBackground() != null) {
            layout.getBackground().setAlpha(0);
        }
        addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        // Vertical styles have no per-page items; their adapters are told to reload instead.
        if (mIsScrollVertical) {
            notifyListAdapters();
            return;
        }
        View pageView = getPageAt(page);
        if (!(pageView instanceof AppsCustomizeCellLayout)) {
            return;
        }
        AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) pageView;
        layout.removeAllViewsOnPage();
        // In right-to-left layouts the columns are mirrored: with 4 columns, index 5 (x 1, y 1)
        // goes to column 2.
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int perPage = mCellCountX * mCellCountY;
        // Page 1 of a 4x5 grid covers mFilteredApps entries 20 to 39, and the last page may hold
        // fewer.
        int start = page * perPage;
        int end = Math.min(start + perPage, mFilteredApps.size());
        for (int i = start; i < end; i++) {
            AppInfo info = mFilteredApps.get(i);
            BubbleTextView icon = createIcon(layout);
            icon.applyFromApplicationInfo(info);
            int index = i - start;
            int x = index % mCellCountX;
            int y = index / mCellCountX;
            if (isRtl) {
                x = mCellCountX - x - 1;
            }
            layout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(x, y, 1, 1), false);
        }
        if (mIsEditMode) {
            // Grid pages built during edit mode start jiggling at once.
            startJiggle(layout.getShortcutsAndWidgets());
        }
    }

    private BubbleTextView createIcon(ViewGroup parent) {
        BubbleTextView icon = (BubbleTextView) mLayoutInflater.inflate(
                R.layout.apps_customize_application, parent, false);
        // Each icon gets this view as its click, long-click, touch and key listener, so taps,
        // drags and keys are handled here.
        icon.setTextColor(SettingData.getDrawerIconLabelColor(getContext()));
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        icon.setOnTouchListener(this);
        icon.setOnKeyListener(this);
        return icon;
    }

    @Override
    protected int getAssociatedLowerPageBound(int page) {
        // Keeps a window of up to 5 pages around the current one, shifted at the ends. With 10
        // pages, page 0 gives 0-4, page 5 gives 3-7 and page 9 gives 5-9.
        final int count = getChildCount();
        int windowSize = Math.min(count, 5);
        return Math.max(Math.min(page - 2, count - windowSize), 0);
    }

    @Override
    protected int getAssociatedUpperPageBound(int page) {
        final int count = getChildCount();
        int windowSize = Math.min(count, 5);
        return Math.min(Math.max(page + 2, windowSize - 1), count - 1);
    }

    @Override
    protected String getCurrentPageDescription() {
        // Uses the page being scrolled to, if any. The page is shown 1-based, together with the
        // page count.
        int page = (mNextPage != INVALID_PAGE) ? mNextPage : mCurrentPage;
        return String.format(getContext().getString(R.string.default_scroll_format), page + 1, mNumAppsPages);
    }

    /** Shows or hides the page cards (hidden over the blurred-wallpaper background). */
    public void setPageBackgroundsVisible(boolean visible) {
        mPageBackgroundsVisible = visible;
        for (int i = 0; i < getChildCount(); i++) {
            Drawable bg = getChildAt(i).getBackground();
            if (bg != null) {
                // Alpha 255 is fully shown and 0 is hidden.
                bg.setAlpha(visible ? 255 : 0);
            }
        }
    }

    // ---------------------------------------------------------------- edit mode

    /** Switches between normal and edit mode. */
    public void appsModeChange() {
        // Leaving edit mode stops the jiggle. Entering it starts nothing here;
        // enterEditModeAnimation does that.
        mIsEditMode = !mIsEditMode;
        if (!mIsEditMode) {
            stopJiggle();
        }
    }

    /** Makes the icons wiggle to show that tapping one now offers to uninstall it. */
    public void enterEditModeAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getPageAt(i);
            // Only plain grid pages jiggle; the single pages of the vertical styles stay still.
            if (page instanceof CellLayout && page.getClass() == AppsCustomizeCellLayout.class) {
                startJiggle(((CellLayout) page).getShortcutsAndWidgets());
            }
        }
    }

    public void exitEditModeAnimation(boolean animate) {
        stopJiggle();
        // stopJiggle has already set every rotation to 0; the animated path also eases every grid
        // icon to 0 over 150 ms.
        if (!animate) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getPageAt(i);
            if (page instanceof CellLayout) {
                ViewGroup items = ((CellLayout) page).getShortcutsAndWidgets();
                for (int j = 0; j < items.getChildCount(); j++) {
                    items.getChildAt(j).animate().rotation(0).setDuration(150).start();
                }
            }
        }
    }

    private void startJiggle(ViewGroup items) {
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            ObjectAnimator jiggle = ObjectAnimator.ofFloat(child, View.ROTATION, -2f, 2f);
            // Durations cycle through 120, 130 and 140 ms by index, so neighbouring icons swing
            // out of step. Each icon swings between -2 and 2 degrees with no end.
            jiggle.setDuration(120 + (i % 3) * 10);
            jiggle.setRepeatMode(ValueAnimator.REVERSE);
            jiggle.setRepeatCount(ValueAnimator.INFINITE);
            jiggle.start();
            mEditModeAnimators.add(jiggle);
        }
    }

    private void stopJiggle() {
        for (ObjectAnimator animator : mEditModeAnimators) {
            animator.cancel();
            // Cancelling leaves the view at its current angle, so the rotation is reset by hand.
            if (animator.getTarget() instanceof View) {
                ((View) animator.getTarget()).setRotation(0);
            }
        }
        mEditModeAnimators.clear();
    }

    // ---------------------------------------------------------------- launcher transitions

    public void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace) {
        // A drag in progress is cancelled when the launcher heads back to the workspace.
        if (toWorkspace) {
            cancelDragging();
        }
    }

    public void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace) {
        if (toWorkspace) {
            // Returning home ends edit mode. The jiggle stops without the ease-back, then
            // appsModeChange flips the flag off.
            if (mIsEditMode) {
                exitEditModeAnimation(false);
                appsModeChange();
            }
            if (SettingData.getDrawerResetPosition(getContext())) {
                reset();
            }
        }
    }

    /** Shows a one-time hint the first time the drawer is opened. */
    public void showAllAppsCling() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The preference flag is set before the toast, so the hint shows only once until the app's
        // preferences are cleared.
        if (!prefs.getBoolean("pref_all_apps_cling_shown", false)) {
            prefs.edit().putBoolean("pref_all_apps_cling_shown", true).apply();
            Toast.makeText(getContext(), R.string.all_apps_cling_hint, Toast.LENGTH_LONG).show();
        }
    }

    // ---------------------------------------------------------------- badges

    /**
     * Shows the count (unread messages, missed calls, notifications) on the icons of the app
     * named by flag: a flattened component name or a package name.
     */
    public void updateItemFlag(String flag, int count) {
        if (flag == null || mLauncher == null) {
            return;
        }
        // A flag that does not parse as a component is taken as a package name. Either way, every
        // app of that package gets the same count.
        ComponentName cn = ComponentName.unflattenFromString(flag);
        String packageName = cn != null ? cn.getPackageName() : flag;
        BadgeDataProvider provider = mLauncher.getBadgeDataProvider();
        for (AppInfo info : mApps) {
            if (info.componentName == null || !packageName.equals(info.componentName.getPackageName())) {
                continue;
            }
            PackageKey key = new PackageKey(null);
            if (provider != null && key.updateFromItemInfo(info)) {
                BadgeInfo badge = new BadgeInfo();
                badge.setNotificationCount(count);
                provider.putBadgeInfo(key, badge);
            }
        }
        // Then every icon of that package in this view tree is redrawn with its badge.
        applyBadges(this, packageName);
    }

    /**
     * Recurses into nested groups, because icons sit inside pages and their item containers.
     */
    private void applyBadges(ViewGroup group, String packageName) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BubbleTextView && child.getTag() instanceof AppInfo) {
                AppInfo info = (AppInfo) child.getTag();
                if (info.componentName != null && packageName.equals(info.componentName.getPackageName())) {
                    ((BubbleTextView) child).applyBadgeState(info, true);
                }
            } else if (child instanceof ViewGroup) {
                applyBadges((ViewGroup) child, packageName);
            }
        }
    }

    // ---------------------------------------------------------------- A-Z ruler

    @Override
    public void onRulerChange(String value) {
        // Finds the first app, in the current order, whose title falls in the ruler's section; no
        // match means no scroll. Under orders other than A-Z, that first match can be anywhere in
        // the list.
        AlphabeticIndexCompat indexer = new AlphabeticIndexCompat(getContext());
        int index = -1;
        for (int i = 0; i < mFilteredApps.size(); i++) {
            if (TextUtils.equals(indexer.computeSectionName(mFilteredApps.get(i).title), value)) {
                index = i;
                break;
            }
        }
        if (index < 0 || getChildCount() == 0) {
            return;
        }
        View page = getPageAt(0);
        if (!mIsScrollVertical) {
            // Goes to the page holding that index: in a 4x5 grid, index 45 is on page 2.
            snapToPage(index / Math.max(1, mCellCountX * mCellCountY));
        } else if (page instanceof AppsCustomizeCellLayoutVertical) {
            ((AppsCustomizeCellLayoutVertical) page).getAppsCustomizeVerticalContainer().setSelection(index);
        } else if (page instanceof AppsCustomizeCellLayoutList) {
            ((AppsCustomizeCellLayoutList) page).getAppsListView().setSelection(index);
        } else if (page instanceof AppsCustomizeCellLayoutNVertical) {
            RecyclerView.LayoutManager lm = ((AppsCustomizeCellLayoutNVertical) page)
                    .getAppsCustomizeVerticalContainer().getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so this path serves the N Style grid
            // and puts the app's row at the top.
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(index, 0);
            }
        } else if (page instanceof AppsCustomizeCellLayoutVerticalCategory) {
            // Category rows include headers, so an app's row differs from its index in
            // mFilteredApps.
            int row = mCategoryAdapter.rowOfApp(mFilteredApps.get(index));
            if (row >= 0) {
                ((AppsCustomizeCellLayoutVerticalCategory) page).getCategoryListView().setSelection(row);
            }
        }
    }

    @Override
    public void removeRulerChange() {
    }

    // ---------------------------------------------------------------- clicks and drags

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof AppInfo) || mLauncher == null) {
            return;
        }
        AppInfo info = (AppInfo) tag;
        // In edit mode a tap offers to uninstall the app instead of launching it.
        if (mIsEditMode) {
            if (info.componentName != null) {
                FocusHelper.uninstallApp(mLauncher, info.componentName.getPackageName());
            }
            return;
        }
        mLauncher.startActivitySafely(v, info.intent, info);
        if (info.componentName != null) {
            // Each launch is recorded with DrawerSortByFavoriteManager, whose favourite list
            // supplies the ranks for sort 2.
            DrawerSortByFavoriteManager.getInstance(getContext()).insertOrUpdate(info.componentName);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FocusHelper.handleAppsCustomizeKeyEvent(v, keyCode, event);
    }

    @Override
    protected boolean beginDragging(View v) {
        // No drag starts in edit mode, before setup, without a workspace, or when the superclass
        // refuses it.
        if (mIsEditMode || mLauncher == null || mLauncher.mWorkspace == null || !super.beginDragging(v)) {
            return false;
        }
        // Only app icons start a workspace drag, though other views still report the drag as
        // begun.
        if (v.getTag() instanceof AppInfo) {
            mLauncher.mWorkspace.onDragStartedWithItem(v);
            mLauncher.mWorkspace.beginDragShared(v, this, null);
            mLauncher.enterSpringLoadedDragMode();
        }
        return true;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
        cancelDragging();
        if (isFlingToDelete || mLauncher == null) {
            return;
        }
        // Spring-loaded mode is left unless the drop succeeded on the workspace or on a delete
        // target.
        if (!success || (target != mLauncher.mWorkspace && !(target instanceof DeleteDropTarget))) {
            mLauncher.exitSpringLoadedDragMode();
        }
        if (!success) {
            d.deferDragViewCleanupPostAnimation = false;
        }
    }

    // ---------------------------------------------------------------- list adapters

    private View bindGridIcon(View convertView, ViewGroup parent, AppInfo info) {
        // Reuses a recycled icon view; otherwise a new one is inflated with the listeners
        // createIcon sets.
        BubbleTextView icon = convertView instanceof BubbleTextView ? (BubbleTextView) convertView
                : createIcon(parent);
        icon.applyFromApplicationInfo(info);
        return icon;
    }

    /** Icons for the vertical grid styles. */
    private class AppsGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFilteredApps.size();
        }

        @Override
        public Object getItem(int position) {
            return mFilteredApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindGridIcon(convertView, parent, mFilteredApps.get(position));
        }
    }

    /** Icons for the "N Style" grid. */
    private class AppsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BubbleTextView icon = createIcon(parent);
            icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(icon) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((BubbleTextView) holder.itemView).applyFromApplicationInfo(mFilteredApps.get(position));
        }

        @Override
        public int getItemCount() {
            return mFilteredApps.size();
        }
    }

    /**
     * Rows of icon and name for the stacked styles, or, with categories, the same rows under a
     * header for each app category.
     */
    private class AppsRowAdapter extends BaseAdapter {
        private final boolean mWithCategories;
        /** With categories: a CharSequence header or an AppInfo per row. */
        private final ArrayList<Object> mRows = new ArrayList<>();

        AppsRowAdapter(boolean withCategories) {
            mWithCategories = withCategories;
        }

        /**
         * Without categories, mFilteredApps itself is the row list, so only a notify is needed.
         * With categories, apps are grouped by the title of their ApplicationInfo category, the
         * groups are sorted by title ignoring case, and the other group is moved to the end.
         * Within a group, apps keep the drawer's order, so groups Social, Other, Game become a
         * Game header with its apps, then Social, then Other.
         */
        void rebuildRows() {
            mRows.clear();
            if (mWithCategories) {
                PackageManager pm = getContext().getPackageManager();
                HashMap<CharSequence, ArrayList<AppInfo>> byCategory = new HashMap<>();
                ArrayList<CharSequence> order = new ArrayList<>();
                CharSequence other = getContext().getString(R.string.drawer_category_other);
                for (AppInfo info : mFilteredApps) {
                    CharSequence title = other;
                    try {
                        // Apps whose package cannot be read, or whose category has no title, go
                        // under the other group.
                        ApplicationInfo ai = pm.getApplicationInfo(info.componentName.getPackageName(), 0);
                        CharSequence t = ApplicationInfo.getCategoryTitle(getContext(), ai.category);
                        if (t != null) title = t;
                    } catch (Exception ignored) {
                    }
                    ArrayList<AppInfo> list = byCategory.get(title);
                    if (list == null) {
                        list = new ArrayList<>();
                        byCategory.put(title, list);
                        order.add(title);
                    }
                    list.add(info);
                }
                Collections.sort(order, (a, b) -> a.toString().compareToIgnoreCase(b.toString()));
                // remove returns true only when the other group was present, so no empty other
                // header is ever added.
                if (order.remove(other)) {
                    order.add(other);
                }
                for (CharSequence title : order) {
                    mRows.add(title);
                    mRows.addAll(byCategory.get(title));
                }
            }
            notifyDataSetChanged();
        }

        int rowOfApp(AppInfo info) {
            // Returns -1 when the app is not among the rows, e.g. without categories, since mRows
            // is then empty.
            return mRows.indexOf(info);
        }

        @Override
        public int getCount() {
            return mWithCategories ? mRows.size() : mFilteredApps.size();
        }

        @Override
        public Object getItem(int position) {
            return mWithCategories ? mRows.get(position) : mFilteredApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, app rows (0) and headers (1), so the ListView only recycles a view
            // into a row of the same kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) instanceof AppInfo ? 0 : 1;
        }

        private int dp(float v) {
            // Converts dp to pixels: 20 dp at density 3 is 60 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            int textColor = SettingData.getDrawerIconLabelColor(getContext());
            if (!(item instanceof AppInfo)) {
                TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                header.setPadding(dp(20), dp(12), dp(20), dp(4));
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                header.setTextColor(textColor);
                header.setAlpha(0.7f);
                header.setText((CharSequence) item);
                return header;
            }
            AppInfo info = (AppInfo) item;
            LinearLayout row;
            // A recycled row already has its icon and label children and its listeners; only their
            // content is replaced.
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(20), dp(6), dp(20), dp(6));
                ImageView iconView = new ImageView(getContext());
                row.addView(iconView, new LinearLayout.LayoutParams(dp(44), dp(44)));
                TextView label = new TextView(getContext());
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                label.setSingleLine(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                lp.leftMargin = dp(14);
                row.addView(label, lp);
                row.setOnClickListener(AppsCustomizePagedView.this);
                row.setOnLongClickListener(AppsCustomizePagedView.this);
                row.setOnTouchListener(AppsCustomizePagedView.this);
            }
            ((ImageView) row.getChildAt(0)).setImageDrawable(info.iconBitmap != null
                    ? new BitmapDrawable(getResources(), info.iconBitmap) : null);
            TextView label = (TextView) row.getChildAt(1);
            label.setText(info.title);
            label.setTextColor(textColor);
            // The tag is what onClick and dragging read to find the app behind the row.
            row.setTag(info);
            return row;
        }
    }
}
