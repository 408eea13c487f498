/*
 * Shows a paged grid of preset tools followed by installed apps and turns taps or drags on its
 * icons into workspace changes. The app list comes in through setApps. The first onMeasure that
 * sees a non-empty list fixes the grid size and page counts and builds the pages. syncPages then
 * creates one empty cell layout per page, and syncPageItems fills a page from the tools-then-apps
 * list. Pages are stored in reverse child order, so every page lookup goes through getPageAt or
 * indexToPage. A click runs the action for the tapped tool or places the tapped app in a free cell
 * of the workspace page nearest the screen centre. setup must supply the Launcher before any
 * click, drag or page fill, because all of them use it.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.select.view.BaseRecyclerViewScrubber;
import common.prefs.store.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged grid of preset tools and apps shown in the launcher's edit mode.
 */
public class EditModePagedView extends PagedViewWithDraggableItems implements DragSource, View.OnClickListener,
        PagedViewIcon.PressedCallback, View.OnKeyListener, BaseRecyclerViewScrubber.ChangeListenerHost {

    /**
     * Set only by setup. It is read by clicks, drags, drop handling and page filling, so those
     * paths need setup to have run first.
     */
    Launcher mLauncher;
    private final LayoutInflater mLayoutInflater;
    /**
     * Taken once from the shared LauncherAppState and passed to every ShortcutInfo built from a
     * ComponentName in onClick.
     */
    protected IconCache mIconCache;

    /**
     * The one icon whose drawable state is reset when a different icon reports a press.
     */
    private PagedViewIcon mPressedIcon;

    /**
     * Page area left after padding, in pixels. It is computed in the first data-ready onMeasure
     * and used by setupPage as the AT_MOST measure bound.
     */
    private int mContentWidth;
    private int mContentHeight;
    /**
     * Page count for the apps alone. It is used when the content type is APP.
     */
    private int mNumAppsPages;
    /**
     * Page count for the tools plus the apps, both sharing one grid. It is used for the default
     * TOOL_AND_APPS content.
     */
    private int mNumToolsAndAppsPages;
    /**
     * Item index used to choose the starting page on the first data-ready measure. A negative
     * value or one past the app list means page 0. It is reset to -1 whenever a page move ends.
     */
    private int mSaveInstanceStateItemIndex = -1;

    // preset app
    ArrayList<AppInfo> mTools;

    /**
     * Selects what the grid shows. Only APP and TOOL_AND_APPS are handled by syncPages,
     * syncPageItems and getCurrentPageDescription. The first two of those throw for any other
     * value.
     */
    public static enum ContentType {
        TOOL,
        WIDGET,
        APP,
        WALLPAPER,

        TOOL_AND_APPS
    };

    /**
     * Live copy of the installed apps. setApps replaces its contents in place rather than keeping
     * the caller's list.
     */
    ArrayList<AppInfo> mApps;
    /**
     * Tools and apps together is the default, and the constructor sets it again.
     */
    ContentType mContentType = ContentType.TOOL_AND_APPS;

    /**
     * Loads the icon cache from the shared app state and starts with empty tool and app lists.
     * When Utilities.IS_IOS_LAUNCHER is false it adds five preset tools, each a title, a decoded
     * bitmap and a specialTag, which onClick switches on. Their order here is their order at the
     * start of page 0.
     */
    public EditModePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
        new HashMap<>();
        mLayoutInflater = LayoutInflater.from(context);
        mIconCache = LauncherAppState.getInstance().getIconCache();
        new Canvas();
        mTools = new ArrayList<>();

        mApps = new ArrayList<>();

        // generate preset apps
        if (!Utilities.IS_IOS_LAUNCHER) {
            AppInfo aii = null;
            Resources resources = getResources();
            aii = new AppInfo();
            aii.title = getResources().getString(R.string.app_name);
            aii.iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_app_launcher);
            aii.specialTag = 256;
            mTools.add(aii);
            aii = new AppInfo();
            aii.title = getResources().getString(R.string.side_menu_side_bar_app);
            aii.iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_side_bar_app);
            aii.specialTag = 261;
            mTools.add(aii);
            aii = new AppInfo();
            aii.title = getResources().getString(R.string.pref_create_blank_folder_title);
            aii.iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_empty_folder);
            aii.specialTag = 259;
            mTools.add(aii);
            aii = new AppInfo();
            aii.title = getResources().getString(R.string.pref_create_folder_title);
            aii.iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_folder_normal);
            aii.specialTag = 257;
            mTools.add(aii);
            aii = new AppInfo();
            aii.title = getResources().getString(R.string.pref_create_private_folder_title);
            aii.iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_folder_lock);
            aii.specialTag = 258;
            mTools.add(aii);
        }

        // Adjacent pages are not faded in while scrolling.
        mFadeInAdjacentScreens = false;
        mContentType = ContentType.TOOL_AND_APPS;

        // Raises the default accessibility setting to YES so the pager is reported to
        // accessibility services. A value already set explicitly is left alone.
        if (getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Gives hardware layers to the visible pages and strips them from all others, using page
     * indices from getPageAt. When only one page is visible it widens the range by one. For
     * example, with 5 pages and only page 2 visible, the range becomes 2..3 and page 3 is
     * force-drawn. With only page 4 visible it becomes 3..4 and page 3 is forced. When two or more
     * pages show, the second one is forced.
     */
    private void enableHwLayersOnVisiblePages() {
        final int childCount = getChildCount();
        getVisiblePages(mTempVisiblePagesRange);
        int leftScreen = mTempVisiblePagesRange[0];
        int rightScreen = mTempVisiblePagesRange[1];
        // Stays -1 when a single page is the only child, so nothing is force-drawn and only
        // shouldDrawChild decides.
        int forceDrawScreen = -1;
        if (leftScreen == rightScreen) {
            // make sure we're caching at least two pages always
            if (rightScreen < childCount - 1) {
                rightScreen++;
                forceDrawScreen = rightScreen;
            } else if (leftScreen > 0) {
                leftScreen--;
                forceDrawScreen = leftScreen;
            }
        } else {
            forceDrawScreen = leftScreen + 1;
        }

        // drop the hardware layer of pages that are not drawn first
        for (int i = 0; i < childCount; i++) {
            final View layout = (View) getPageAt(i);
            if (!(leftScreen <= i && i <= rightScreen &&
                    (i == forceDrawScreen || shouldDrawChild(layout)))) {
                layout.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }

        // The second pass runs only after every unneeded layer has been dropped. This keeps the
        // number of live hardware layers down while the new ones are created. The layer type is
        // set only when it changes, which avoids needless layer rebuilds.
        for (int i = 0; i < childCount; i++) {
            final View layout = (View) getPageAt(i);
            if (leftScreen <= i && i <= rightScreen &&
                    (i == forceDrawScreen || shouldDrawChild(layout))) {
                if (layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    /**
     * Gives a freshly created page the current column and row counts and measures it once against
     * the content size. This relies on onMeasure having already set mContentWidth and
     * mContentHeight.
     */
    private void setupPage(AppsCustomizeCellLayout layout) {
        layout.setGridSize(mCellCountX, mCellCountY);

        // Note: We force a measure here to get around the fact that when
        // we do layout calculations immediately after syncing, we don't
        // have a proper width. That said, we already know the expected
        // page width, so we can actually optimize by hiding all the
        // TextView-based children that are expensive to measure, and
        // then showing them later.
        final int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(
                mContentWidth, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(
                mContentHeight, MeasureSpec.AT_MOST);
        layout.setMinimumWidth(mContentWidth);
        layout.measure(widthSpec, heightSpec);
        for (int i = 0; i < childCount; i++) {
            layout.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static helper that shows an informational dialog about the private folder. Its single OK
     * button has no listener, so pressing it just closes the dialog.
     */
    public static void showPFolderUnRemoveNotifyDialog(Context context) {
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.edit_mode_private_folder_title);
        dialog.setMessage(R.string.private_folder_unhide_des);
        dialog.setPositiveButton(R.string.ok, null);
        dialog.show();
    }

    /**
     * Fills one page with icons for its slice of the given list. The slice starts at page times
     * cells per page. For example, with a 4 x 3 grid, page 1 covers items 12 to 23, and the end is
     * clamped to the list size. The page view is found by reverse child index, matching getPageAt.
     * Existing icons are cleared first, so repeated calls rebuild the page instead of appending to
     * it.
     */
    private void syncAppsPageItems(int page, ArrayList<AppInfo> aiis) {
        // ensure that we have the right number of items on the pages
        final boolean isRtl = isLayoutRtl();
        int numCells = mCellCountX * mCellCountY;
        int startIndex = page * numCells;
        int endIndex = Math.min(startIndex + numCells, aiis.size());
        if (page > 0) {
            endIndex = Math.min(startIndex + numCells, aiis.size());
        }
        final AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) getChildAt(getChildCount() - page - 1);
        layout.removeAllViewsOnPage();
        Resources resources = mLauncher.getResources();

        for (int i = startIndex; i < endIndex; ++i) {
            AppInfo ai = null;
            // An index outside the list leaves ai null, and that cell is skipped instead of
            // failing the whole page.
            try {
                ai = aiis.get(i);
            } catch (Exception e) {}
            if (ai != null) {
                // Each icon uses this view for press callbacks, clicks and key handling. That is
                // how onClick, iconPressed and onKey receive events from the grid.
                PagedViewIcon icon = (PagedViewIcon) mLayoutInflater.inflate(
                        R.layout.edit_apps_customize_application, layout, false);

                icon.applyFromApplicationInfo(ai, false, this);
                icon.setOnClickListener(this);
                icon.setOnKeyListener(this);
                icon.setTextColor(resources.getColor(android.R.color.white));

                // Maps the item's offset within the page to a cell. For example, item 13 on page 1
                // of a 4-column grid has offset 1, giving x=1, y=0. In right-to-left layouts x is
                // mirrored to 4 - 1 - 1 = 2.
                int index = i - startIndex;
                int x = index % mCellCountX;
                int y = index / mCellCountX;
                if (isRtl) {
                    x = mCellCountX - x - 1;
                }

                // The absolute list position i is passed as the view's id inside the cell layout.
                layout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(x, y, 1, 1), false);
            }
        }
        // Layers are refreshed after each fill so that newly added icons on visible pages are
        // drawn into them.
        enableHwLayersOnVisiblePages();
    }

    /**
     * While a page is moving, or when forced, this applies the visible-page hardware layers.
     * Otherwise it turns layers off on every CellLayout and PagedViewGridLayout child, which
     * returns idle pages to normal drawing.
     */
    private void updateChildrenLayersEnabled(boolean force) {
        boolean small = mIsPageMoving || force;
        if (small) {
            // We capture all the children to render them as a hardware layer
            enableHwLayersOnVisiblePages();
        } else {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View layout = getChildAt(i);
                if (layout instanceof CellLayout) {
                    ((CellLayout) layout).enableHardwareLayer(false);
                } else if (layout instanceof PagedViewGridLayout) {
                    ((PagedViewGridLayout) layout).setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
    }

    /**
     * Rounds the item count up to whole pages. For example, with 4 x 3 = 12 cells, 25 apps and 5
     * tools, the app-only count is ceil(25/12) = 3 and the combined count is ceil(30/12) = 3. With
     * 20 apps, these become 2 and 3. The tool count is read from mTools, so it is 0 when no
     * presets were created.
     */
    private void updatePageCounts() {
        mNumAppsPages = (int) Math.ceil((float) mApps.size()
                / (mCellCountX * mCellCountY));

        int mNumTools = mTools.size();
        mNumToolsAndAppsPages = (int) Math.ceil((float) (mApps.size() + mNumTools)
                / (mCellCountX * mCellCountY));
    }

    /**
     * Hands a drag of an app icon to the workspace, with this view as the drag source, so that
     * onDropCompleted is called back later. Other views still report true once the base class
     * accepts the drag.
     */
    @Override
    protected boolean beginDragging(View v) {
        if (!super.beginDragging(v))
            return false;
        if (v instanceof PagedViewIcon) {
            mLauncher.mWorkspace.onDragStartedWithItem(v);
            mLauncher.mWorkspace.beginDragShared(v, this, null);
        }

        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * Returning false means drags from here are never offered fling-to-delete. The completion hook
     * above is therefore left empty.
     */
    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    /**
     * Cleans up after a drag that started here. Spring-loaded mode is left unless the drop
     * succeeded on the workspace or on a delete target. Screen orientation is unlocked in every
     * non-fling case.
     */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
        if (isFlingToDelete)
            return;

        // Exit spring loaded mode if we have not successfully dropped or have not
        // handled the drop in Workspace
        if (!success
                || (target != mLauncher.mWorkspace && !(target instanceof DeleteDropTarget))) {
            // Exit spring loaded mode if we have not handled the drop
            mLauncher.exitSpringLoadedDragMode();
        }

        mLauncher.unlockScreenOrientation(false, false);

        // Display an error message if the drag failed due to there not being enough space on the
        // target layout we were dropping on.
        if (!success) {
            // On a failed drop onto the workspace, this checks whether the current screen has any
            // free area of the item's span after calculateSpans. The out-of-space message is shown
            // only when no such area exists.
            boolean showOutOfSpaceMessage = false;
            if (target instanceof Workspace) {
                int currentScreen = mLauncher.getCurrentWorkspaceScreen();
                Workspace workspace = (Workspace) target;
                CellLayout layout = (CellLayout) workspace.getChildAt(currentScreen);
                ItemInfo itemInfo = (ItemInfo) d.dragInfo;
                if (layout != null) {
                    layout.calculateSpans(itemInfo);
                    showOutOfSpaceMessage = !layout.findCellForSpan(null, itemInfo.spanX, itemInfo.spanY);
                }
            }
            if (showOutOfSpaceMessage) {
                mLauncher.showOutOfSpaceMessage(false);
            }

            // Failure means the drag view is cleaned up right away instead of after an animation.
            d.deferDragViewCleanupPostAnimation = false;
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(child, false);
    }

    /**
     * Pads the pager with the device profile edge margin, doubled top and bottom. For example, an
     * edge margin of 16 px gives padding of 16, 32, 16 and 32.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        int maxSize = grid.edgeMarginPx;
        setPadding(maxSize, 2 * maxSize, maxSize, 2 * maxSize);
    }

    /**
     * Stores the launcher used by all later actions. The drag controller argument is not kept.
     */
    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
    }

    /**
     * No per-page scroll effects are applied while scrolling.
     */
    @Override
    protected void screenScrolled(int screenCenter) {
        // Ignore
    }

    /**
     * Prepares pages for a move. Without hardware acceleration it forces hardware layers on the
     * visible pages. With acceleration it enables drawing caches, either between the current page
     * and the snap target, or on both neighbours during a free drag.
     */
    @Override
    protected void onPageBeginMoving() {
        if (!isHardwareAccelerated()) {
            updateChildrenLayersEnabled(true);
        } else {
            if (mNextPage != -1) {
                // we're snapping to a particular screen
                enableChildrenCache(mCurrentPage, mNextPage);
            } else {
                // this is when user is actively dragging a particular screen, they might
                // swipe it either left or right (but we won't advance by more than one screen)
                enableChildrenCache(mCurrentPage - 1, mCurrentPage + 1);
            }
        }
    }

    /**
     * Undoes the move preparation, forces every child to draw on the next frame, and forgets the
     * saved item index. It then tells the scrubber listener, if any, which page is now current.
     */
    @Override
    protected void onPageEndMoving() {
        if (isHardwareAccelerated()) {
            updateChildrenLayersEnabled(false);
        } else {
            // clear the children cache
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View layout = getChildAt(i);
                if (layout instanceof CellLayout) {
                    ((CellLayout) layout).setChildrenDrawnWithCacheEnabled(false);
                    if (!isHardwareAccelerated()) {
                        ((CellLayout) layout).setChildrenDrawingCacheEnabled(false);
                    }
                } else if (layout instanceof PagedViewGridLayout) {
                    ((PagedViewGridLayout) layout).setChildrenDrawnWithCacheEnabled(false);
                    if (!isHardwareAccelerated()) {
                        ((PagedViewGridLayout) layout).setChildrenDrawingCacheEnabled(false);
                    }
                }
            }
        }
        mForceDrawAllChildrenNextFrame = true;
        mSaveInstanceStateItemIndex = -1;

        if (pageChangeCallback != null) {
            pageChangeCallback.onChange(mCurrentPage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Turns on child drawing caches for a page range. The range bounds may come in either order
     * and are clamped to the existing children. For example, (3, 1) with 3 children becomes 1..2,
     * and (-1, 1) becomes 0..1.
     */
    void enableChildrenCache(int fromPage, int toPage) {
        if (fromPage > toPage) {
            final int tmp = fromPage;
            fromPage = toPage;
            toPage = tmp;
        }

        final int screenCount = getChildCount();

        fromPage = Math.max(fromPage, 0);
        toPage = Math.min(toPage, screenCount - 1);

        for (int i = fromPage; i <= toPage; i++) {
            final Object page = getChildAt(i);
            if (page instanceof CellLayout) {
                final CellLayout layout = (CellLayout) page;

                layout.setChildrenDrawnWithCacheEnabled(true);
                layout.setChildrenDrawingCacheEnabled(true);
            } else if (page instanceof PagedViewGridLayout) {
                final PagedViewGridLayout layout = (PagedViewGridLayout) page;

                layout.setChildrenDrawnWithCacheEnabled(true);
                layout.setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    /**
     * Over-scroll past the first or last page uses the base class's accelerated over-scroll
     * effect.
     */
    @Override
    protected void overScroll(float amount) {
        acceleratedOverScroll(amount);
    }

    /**
     * Together with the upper bound, this gives a window of at most five pages around the given
     * page, shifted inward at the edges. With 10 pages, page 5 gives 3..7, page 0 gives 0..4 and
     * page 9 gives 5..9. With 3 pages, every page gives 0..2.
     */
    @Override
    protected int getAssociatedLowerPageBound(int page) {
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

    /**
     * Builds the accessibility text from the snap target when one is set, otherwise from the
     * current page. The text is one-based page number and total pages, so the first of 3 pages is
     * described as 1 and 3.
     */
    @Override
    protected String getCurrentPageDescription() {
        int page = (mNextPage != -1) ? mNextPage : mCurrentPage;
        int stringId;
        int count;
        if (mContentType == ContentType.APP) {
            stringId = R.string.default_scroll_format;
            count = mNumAppsPages;
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            stringId = R.string.default_scroll_format;
            count = mNumToolsAndAppsPages;
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        return String.format(getContext().getString(stringId), page + 1, count);
    }

    /**
     * Pages are stored in reverse order, so page 0 is the last child. With 3 children, page 0 is
     * child 2 and page 2 is child 0.
     */
    @Override
    public View getPageAt(int index) {
        return getChildAt(getChildCount() - index - 1);
    }

    /**
     * Same reversal as getPageAt, so converting twice returns the original number.
     */
    @Override
    protected int indexToPage(int index) {
        return getChildCount() - index - 1;
    }

    /**
     * Reads the AppInfo from the tapped icon's tag. When itemType is 1, specialTag picks a tool
     * action. Any other item is treated as an app and added to the current workspace page at its
     * first free cell.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof PagedViewIcon) {
            AppInfo aii = (AppInfo) v.getTag();
            if (aii.itemType == 1) {
                // Collects the package names of hidden apps into one string with a semicolon after
                // each. For example, two hidden apps give "a;b;", and none gives an empty string.
                // It then opens the app chooser with an empty preselection and the value 35.
                if (aii.specialTag == 256) {
                    ArrayList<App> hideApps = SettingData.getHideApps(mLauncher);
                    StringBuilder hideAppsJson = new StringBuilder();
                    for (int i = 0; i < hideApps.size(); i++)
                        hideAppsJson.append(hideApps.get(i).getPackageName()).append(";");
                    ABCChoseAppsActivity.startActivityForComponentNameResult(mLauncher, new ArrayList<ComponentName>(), hideAppsJson.toString(),
                            mLauncher.getString(R.string.app_title_sort_setting_fragment), 35);

                } else if (aii.specialTag == 257) {
                    // The first use only shows an introduction dialog and stops. The dialog cannot
                    // be cancelled, so the OK button is the only way out, and that button records
                    // the intro flag. Once the flag is true, later taps go straight to the chooser
                    // with the value 36.
                    boolean canNext = true;
                    SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(mLauncher);
                    if (!sharedPreferences
                            .getBoolean("KEY_EVER_INTRO_SUPER_FOLDER", false)) {
                        final MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(R.string.pref_create_folder_title);
                        dialog.setMessage(R.string.edit_mode_super_folder_des);
                        dialog.setNegativeButton(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SettingsStore.getInstance(mLauncher).putBoolean(
                                        SettingsStore.getPrefName(mLauncher),
                                        "KEY_EVER_INTRO_SUPER_FOLDER", true);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancel(false);
                        canNext = false;
                    }

                    if (canNext) {
                        LauncherSetting.GAOnPrimeFeatureEnable();
                        ArrayList<App> hideApps = SettingData.getHideApps(mLauncher);
                        StringBuilder hideAppsJson = new StringBuilder();
                        for (int i = 0; i < hideApps.size(); i++)
                            hideAppsJson.append(hideApps.get(i).getPackageName()).append(";");
                        ABCChoseAppsActivity.startActivityForComponentNameResult(mLauncher, new ArrayList<ComponentName>(), hideAppsJson.toString(),
                                mLauncher.getString(R.string.app_title_sort_setting_fragment), 36);
                    }
                } else if (aii.specialTag == 258) {

                    // A private folder is only offered when the setting is enabled. It is also
                    // limited to one: any folder in LauncherModel.sBgFolders with itemType -4
                    // blocks a second one. When both checks pass, the chooser opens with the
                    // stored private folder JSON and the value 69.
                    if (!SettingData.getCommonEnablePrivateFolder(mLauncher)) {
                        MaterialAlertDialogBuilder builder = Utilities.generateMDBuilder(mLauncher);
                        builder.setTitle(R.string.edit_mode_private_folder_title)
                                .setMessage(R.string.private_folder_no_set_password)
                                .setPositiveButton(R.string.got_it, null);
                        builder.show();
                        return;
                    }
                    boolean hasPFolder = false;
                    for (FolderInfo folderInfo : LauncherModel.sBgFolders.values()) {
                        if (folderInfo.itemType == -4) {
                            hasPFolder = true;
                            break;
                        }
                    }
                    if (hasPFolder) {
                        MaterialAlertDialogBuilder builder = Utilities.generateMDBuilder(mLauncher);
                        builder.setTitle(R.string.edit_mode_private_folder_title)
                                .setMessage(R.string.private_folder_only_create_one)
                                .setPositiveButton(R.string.ok, null);
                        builder.show();
                        return;
                    }
                    ABCChoseAppsActivity.startActivityForJsonResult(mLauncher, SettingData.getPrivateFolderAppsJson(mLauncher), mLauncher.getString(R.string.private_folder_failed_add_dialog_title), 69);
                } else if (aii.specialTag == 259) {
                    // Only one folder marked isMostusefolder may exist, so an existing one stops
                    // this action with a dialog.
                    boolean hasMostuseFolder = false;
                    for (FolderInfo folderInfo : LauncherModel.sBgFolders.values()) {
                        if (folderInfo.isMostusefolder) {
                            hasMostuseFolder = true;
                            break;
                        }
                    }
                    if (hasMostuseFolder) {
                        final MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(R.string.edit_mode_private_folder_title);
                        dialog.setMessage(R.string.only_create_one);
                        dialog.setPositiveButton(R.string.ok, null);
                        dialog.show();
                        return;
                    }
                    DrawerSortByFavoriteManager dfm = DrawerSortByFavoriteManager.getInstance(mLauncher);
                    List<String> favapps = dfm.getSortFavoriteList();
                    Workspace workspace = mLauncher.mWorkspace;
                    // Uses the workspace page nearest the screen centre. When there is none (-1),
                    // it falls back to the page being scrolled to. A negative screen id ends the
                    // action without placing anything.
                    int currentScreen = workspace.getPageNearestToCenterOfScreen();
                    if (currentScreen == -1)
                        currentScreen = workspace.getNextPage();
                    CellLayout layout = (CellLayout) workspace.getChildAt(currentScreen);

                    // Find the first free position that will fit the new icon
                    long screenId = workspace.getIdForScreen(layout);
                    if (screenId < 0) {
                        return;
                    }
                    final int[] pos = new int[2];
                    // Needs one free 1 x 1 cell. Without one, the out-of-space message is shown
                    // and nothing is created.
                    if (layout.getVacantCell(pos, 1, 1)) {
                        int x = pos[0];
                        int y = pos[1];
                        FolderIcon foldericon = null;
                        foldericon = mLauncher.addMostUseFolder(layout,
                                -100, screenId, x, y);
                        ArrayList<App> hideapps = SettingData.getHideAndPFolderApps(mLauncher);
                        // Adds favourite components to the new folder from the last list entry to
                        // the first. Empty entries are skipped, as is any component matching an
                        // app in the hidden and private-folder list.
                        for (int i = favapps.size() - 1; i >= 0; i--) {
                            if (favapps.get(i).isEmpty()) {
                                continue;
                            }
                            ComponentName cn = ComponentName.unflattenFromString(favapps.get(i));
                            final ShortcutInfo info = new ShortcutInfo(cn, mIconCache);
                            boolean needadd = true;
                            for (App app : hideapps) {
                                if (app.equal(info))
                                    needadd = false;
                            }
                            if (needadd)
                                foldericon.addItem(info);
                        }

                        // If no favourite was added, the folder is filled instead from workspace
                        // shortcuts. A shortcut qualifies when its container is -101,
                        // isAllAppsShortcutRank rejects it, and it has an intent with a component.
                        // Each one gets a new ShortcutInfo built from that component.
                        if (foldericon.getFolderInfo().contents.size() == 0) {
                            ArrayList<ItemInfo> appsInWorkspace = LauncherModel.sBgWorkspaceItems;

                            for (int i = 0; i < appsInWorkspace.size(); i++) {
                                if (appsInWorkspace.get(i) instanceof ShortcutInfo) {
                                    ItemInfo items = appsInWorkspace.get(i);
                                    if (appsInWorkspace.get(i).container == -101L) {
                                        if (!mLauncher.isAllAppsShortcutRank((ShortcutInfo) items)) {
                                            if (appsInWorkspace.get(i).getIntent() != null
                                                    && appsInWorkspace.get(i).getIntent()
                                                    .getComponent() != null) {
                                                ComponentName cn = items.getIntent()
                                                        .getComponent();
                                                ShortcutInfo ai = new ShortcutInfo(
                                                        cn, mIconCache);
                                                foldericon.addItem(ai);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        mLauncher.showOutOfSpaceMessage(false);
                        return;
                    }

                } else if (aii.specialTag == 261) {
                    // Builds a fixed list of twelve shortcuts. Each has an icon, a title and an
                    // intent URI made from this launcher's package and a key string. The whole
                    // list is passed to addToolboxFolder in one call.
                    Resources resources = mLauncher.getResources();
                    ArrayList<ShortcutInfo> shortcutInfos = new ArrayList<>();
                    ShortcutInfo scInfo = null;

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_battery), mLauncher));
                    scInfo.title = resources.getString(R.string.battery_title);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "battery");
                    shortcutInfos.add(scInfo);

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_hide_apps), mLauncher));
                    scInfo.title = resources.getString(R.string.app_category_hidden);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "hide_app");
                    shortcutInfos.add(scInfo);

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_app_manager), mLauncher));
                    scInfo.title = resources.getString(R.string.app_category_manage);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "apps_manager");
                    shortcutInfos.add(scInfo);

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_usage_data), mLauncher));
                    scInfo.title = resources.getString(R.string.usage_access_title);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "usage_data");
                    shortcutInfos.add(scInfo);


                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_t9_search), mLauncher));
                    scInfo.title = resources.getString(R.string.search_contact_and_app);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "t9_search");
                    shortcutInfos.add(scInfo);

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_edit_mode), mLauncher));
                    scInfo.title = resources.getString(R.string.edit_mode);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "launcher_edit_mode");
                    shortcutInfos.add(scInfo);

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_gestures), mLauncher));
                    scInfo.title = resources.getString(R.string.gestures_fragment);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "gestures");
                    shortcutInfos.add(scInfo);

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_settings_switch), mLauncher));
                    scInfo.title = resources.getString(R.string.toggle_settings);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "setting_switch");
                    shortcutInfos.add(scInfo);

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_desktop_lock), mLauncher));
                    scInfo.title = resources.getString(R.string.desktop_lock);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "desktop_lock_switch");
                    shortcutInfos.add(scInfo);

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_feedback), mLauncher));
                    scInfo.title = resources.getString(R.string.feedback_fragment);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "feedback");
                    shortcutInfos.add(scInfo);

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_desktop_eye_protection), mLauncher));
                    scInfo.title = resources.getString(R.string.desktop_eye_protection);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "desktop_eye_protection");
                    shortcutInfos.add(scInfo);

                    scInfo = new ShortcutInfo();
                    scInfo.setIcon(Utilities.createIconBitmap(
                            resources.getDrawable(R.drawable.ic_classify_folder), mLauncher));
                    scInfo.title = resources.getString(R.string.classify_folder);
                    scInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                            "classify_folder");
                    shortcutInfos.add(scInfo);

                    mLauncher.addToolboxFolder(shortcutInfos);
                }
            } else {
                // Places the app using the same rules as the folder action above: centre page or
                // next page, a non-negative screen id and a free 1 x 1 cell. Placement is
                // otherwise skipped or reported as out of space.
                Intent intent = aii.intent;
                Workspace workspace = mLauncher.mWorkspace;
                int currentScreen = workspace.getPageNearestToCenterOfScreen();
                if (currentScreen == -1)
                    currentScreen = workspace.getNextPage();
                CellLayout layout = (CellLayout) workspace.getChildAt(currentScreen);

                // Find the first free position that will fit the new icon
                long screenId = workspace.getIdForScreen(layout);
                if (screenId < 0) {
                    return;
                }
                final int[] pos = new int[2];
                if (layout.getVacantCell(pos, 1, 1)) {
                    int x = pos[0];
                    int y = pos[1];

                    mLauncher.completeAddApplication(
                            intent, -100, screenId, x, y);
                } else {
                    mLauncher.showOutOfSpaceMessage(false);
                }
            }
        }
    }

    /**
     * Key navigation between icons is delegated to FocusHelper's apps-customize handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FocusHelper.handleAppsCustomizeKeyEvent(v, keyCode, event);
    }

    /**
     * The grid is set up once, on the first measure after a non-empty app list has arrived. Until
     * then measuring goes straight to the base class, so no pages are built. mIsDataReady is set
     * first so that later measures skip this block.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (!mIsDataReady && !mApps.isEmpty()) {
            setMeasuredDimension(widthSize, heightSize);

            mIsDataReady = true;

            final DisplayMetrics dm = getResources().getDisplayMetrics();

            // Screens whose height-to-width ratio is below 1.78 get 3 rows. For example, 1920/1080
            // is about 1.778, so 3 rows. A taller screen such as 2340/1080, about 2.17, keeps the
            // current value. APPS_ROW_NUMS is static, so this change is visible to every user of
            // EditModeTabHost.
            if ((dm.heightPixels / (float) dm.widthPixels) < 1.78f) {
                EditModeTabHost.APPS_ROW_NUMS = 3;
            }
            mCellCountX = 4;
            mCellCountY = EditModeTabHost.APPS_ROW_NUMS;
            // The WALLPAPER layout overrides the grid to 3 x 2 before page counts are taken.
            if (mContentType == ContentType.WALLPAPER) {
                mCellCountX = 3;
                mCellCountY = 2;
            }
            updatePageCounts();

            mContentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            mContentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

            // Update all the page offsets
            int page = 0;
            // Turns a saved item index into its page. For example, index 30 with 12 cells per page
            // gives page 2. An index that is unset or beyond the app list gives page 0.
            if (mSaveInstanceStateItemIndex < 0 || mSaveInstanceStateItemIndex >= mApps.size()) {
                page = 0;
            } else {
                page = mSaveInstanceStateItemIndex / (mCellCountX * mCellCountY);
            }
            invalidatePageData(Math.max(0, page), false);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only one icon is tracked as pressed. The previous one has its drawable state reset before
     * the new one replaces it.
     */
    @Override
    public void iconPressed(PagedViewIcon icon) {
        // Reset the previous pressed icon and store a reference to the pressed icon for
        // resetting the pressed state on touch interaction up/cancel
        if (mPressedIcon != null) {
            mPressedIcon.resetDrawableState();
        }
        mPressedIcon = icon;
    }

    @Override
    public void snapToPageImmediately(int whichPage) {
        // Snaps to the page with a fixed 750 and immediate set to true.
        snapToPage(whichPage, 750, true);
    }

    /**
     * Rebuilds the empty page shells. Paged animations are off while all views are removed and
     * re-added. One measured AppsCustomizeCellLayout is added for each page in the count that
     * matches the content type. Icons are added later by syncPageItems.
     */
    @Override
    public void syncPages() {
        disablePagedViewAnimations();
        removeAllViews();
        Context context = getContext();

        if (mContentType == ContentType.APP) {
            for (int j = 0; j < mNumAppsPages; j++) {
                AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(mLauncher, EditModePagedView.this, null);
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            for (int j = 0; j < mNumToolsAndAppsPages; j++) {
                AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(mLauncher, EditModePagedView.this, null);
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        enablePagedViewAnimations();
    }

    /**
     * In the default mode a fresh list is built on each call, with tools first and then apps. For
     * example, with 5 tools and 12 cells, page 0 shows the 5 tools and the first 7 apps, and page
     * 1 starts at app 7. Any content type other than APP or TOOL_AND_APPS leaves the page
     * untouched.
     */
    @Override
    public void syncPageItems(int page, boolean immediate) {
        if (mContentType == ContentType.APP) {
            syncAppsPageItems(page, mApps);
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            ArrayList<AppInfo> arrayList = new ArrayList<AppInfo>();
            arrayList.addAll(mTools);
            arrayList.addAll(mApps);
            syncAppsPageItems(page, arrayList);
        }
    }

    /**
     * A null list is ignored. Otherwise the apps are copied in and page counts recomputed. Before
     * the first setup this only asks for a layout, so the next onMeasure builds the grid. After
     * setup it invalidates page data so the pages are rebuilt with the new list.
     */
    public void setApps(ArrayList<AppInfo> apps) {
        if (apps == null) {
            return;
        }
        if (mApps != null) {
            mApps.clear();
            mApps.addAll(apps);
        } else
            mApps = new ArrayList<>(apps);

        updatePageCounts();
        if (!mIsDataReady) {
            requestLayout();
        } else {
            invalidatePageData();
        }
    }

    /**
     * Scrubber listener told the current page at the end of every page move. It may be null.
     */
    BaseRecyclerViewScrubber.OnChangeListener pageChangeCallback;

    @Override
    public void setOnChangeListener(BaseRecyclerViewScrubber.OnChangeListener pageChangeCallback) {
        this.pageChangeCallback = pageChangeCallback;
    }

    /**
     * After the base class sets up the indicator, its type is forced to 0 whenever an indicator
     * exists.
     */
    @Override
    protected void setPageIndicator(boolean value) {
        super.setPageIndicator(value);
        if (mPageIndicator != null) {
            mPageIndicator.setmIndicatorType(0);
        }
    }

}
