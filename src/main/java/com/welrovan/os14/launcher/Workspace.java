package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.GestureActionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home screen: a {@link PagedView} of {@link CellLayout} pages holding the icons, folders and
 * widgets of container -100 (the dock, container -101, lives in the Hotseat but is searched here
 * too). It is a drop target for items dragged from the drawer, the edit-mode tray, folders and
 * its own pages, and switches between the normal, overview (edit) and spring-loaded states.
 */
public class Workspace extends PagedView implements DropTarget, DragSource {
    private static final String TAG = "Launcher.Workspace";

    /**
     * Passed to LauncherModel as the container of saved desktop and dock rows.
     */
    private static final int CONTAINER_DESKTOP = -100;
    private static final int CONTAINER_HOTSEAT = -101;
    private static final int STATE_ANIMATION_DURATION = 300;
    private static final int REORDER_ANIMATION_DURATION = 150;
    /** Pause before the page under a drag at the screen edge turns. */
    private static final int EDGE_SCROLL_DELAY = 500;
    /** How far a vertical swipe must go to count as a gesture. */
    private static final int GESTURE_DISTANCE_DP = 80;
    /** Gesture actions (entries of the gesture_action_entries array). */
    private static final int ACTION_SHOW_NOTIFICATIONS = 1;
    private static final int ACTION_LAUNCHER_SETTINGS = 3;
    private static final int ACTION_OPEN_DRAWER = 4;
    private static final int ACTION_OPEN_APP = 6;
    private static final int ACTION_EDIT_MODE = 8;
    private static final int ACTION_CHANGE_WALLPAPER = 12;
    private static final int ACTION_HIDDEN_APPS = 13;

    /** The states of the home screen. */
    public enum State {
        NORMAL,
        OVERVIEW,
        SPRING_LOADED
    }

    /** Visits items; returning true stops the visit. */
    public interface ItemOperator {
        boolean evaluate(ItemInfo info, View view);
    }

    /** Whether a swipe-down gesture is set on the home screen; settings turn it on at once. */
    public static boolean mSwipeGestureOn;
    /** Whether a two-finger up/down gesture is set on the home screen. */
    public static boolean sTwoFingersUpDownOn;

    public Launcher mLauncher;
    public State mState = State.NORMAL;
    /** The cell a drop goes to; set before a pending drop runs. */
    int[] mTargetCell = new int[2];
    /** A KK widget waiting for its setup screen before it is placed at the reserved cell. */
    PendingAddKKWidgetInfo mPendingAddKKWidgetInfo;

    private DragController mDragController;
    /**
     * mWorkspaceScreens finds a page by its id, while mScreenOrder keeps the ids in the order the
     * pages were added. Both must change together.
     */
    private final HashMap<Long, CellLayout> mWorkspaceScreens = new HashMap<>();
    private final ArrayList<Long> mScreenOrder = new ArrayList<>();

    /** The view being dragged from this workspace, and where it came from. */
    private View mDragCell;
    private CellLayout mDragSourceLayout;
    private Bitmap mDragOutline;
    private CellLayout mDragTargetLayout;
    private final int[] mTempXY = new int[2];
    private final float[] mDragViewVisualCenter = new float[2];
    private Runnable mEdgeScrollRunnable;
    /**
     * The scale of the whole workspace in overview mode (0.7) and in spring-loaded mode (0.85).
     */
    private final float mOverviewModeShrinkFactor = 0.7f;
    private final float mSpringLoadedShrinkFactor = 0.85f;
    private Animator mStateAnimator;

    private final int mGestureDistance;
    private float mGestureDownX;
    private float mGestureDownY;
    private int mGesturePointers;
    private boolean mGestureHandled;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mLauncher stays null when the context is not a Launcher.
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
        mFadeInAdjacentScreens = false;
        setHapticFeedbackEnabled(false);
        // Children are not clipped, so icons that are scaled or animated past a page's edge stay
        // visible.
        setClipChildren(false);
        setClipToPadding(false);
        // For example, 80 dp at density 2.75 gives 220 px.
        mGestureDistance = (int) (GESTURE_DISTANCE_DP * getResources().getDisplayMetrics().density);
    }

    /** Keeps the drag controller and takes drops from it; reads which gestures are set. */
    public void setup(DragController dragController) {
        mDragController = dragController;
        // Registering here lets the workspace receive drags from every drag source.
        dragController.addDropTarget(this);
        Context context = getContext();
        // A setting of 0 means no action, so any other value switches the gesture on.
        mSwipeGestureOn = SettingData.getGuestureSwipeDown(context) != 0;
        sTwoFingersUpDownOn = SettingData.getGuestureTwoFingersUp(context) != 0
                || SettingData.getGuestureTwoFingersDown(context) != 0;
    }

    /** The desktop's indicator takes its style and colour from the settings, and may be hidden there. */
    @Override
    protected void setPageIndicator(boolean isSinglePage) {
        super.setPageIndicator(isSinglePage);
        if (mPageIndicator != null) {
            Context context = getContext();
            mPageIndicator.setmIndicatorType(SettingData.getDesktopIndicatorType(context));
            mPageIndicator.setDotColor(SettingData.getPageIndicatorColor(context));
            if (SettingData.getDesktopHideDesktopIndicator(context)) {
                // INVISIBLE rather than GONE, so the hidden indicator still takes up its space.
                mPageIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    // ---------------------------------------------------------------- screens

    /** Appends an empty page with the id; returns it. */
    public CellLayout insertNewWorkspaceScreen(long screenId) {
        // An existing id returns its page unchanged and keeps that page's place in the order.
        if (mWorkspaceScreens.containsKey(screenId)) {
            return mWorkspaceScreens.get(screenId);
        }
        CellLayout newScreen = new CellLayout(getContext());
        DynamicGrid dynamicGrid = LauncherAppState.getInstance().getDynamicGrid();
        if (dynamicGrid != null) {
            DeviceProfile grid = dynamicGrid.getDeviceProfile();
            // At least one column and one row, so a zero in the profile still gives a usable page.
            newScreen.setGridSize(Math.max(1, (int) grid.numColumns), Math.max(1, (int) grid.numRows));
            newScreen.setPadding(grid.edgeMarginPx, grid.edgeMarginPx, grid.edgeMarginPx, grid.edgeMarginPx);
        } else {
            // Before the display is measured the grid comes straight from the settings.
            newScreen.setGridSize(Math.max(1, SettingData.getDesktopGridColumn(getContext())),
                    Math.max(1, SettingData.getDesktopGridRow(getContext())));
        }
        // A page added during edit mode shows its panel at once, like the other pages.
        newScreen.setBackgroundAlpha(mState == State.NORMAL ? 0f : 1f);
        mWorkspaceScreens.put(screenId, newScreen);
        mScreenOrder.add(screenId);
        addView(newScreen, new PagedView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return newScreen;
    }

    public void removeAllWorkspaceScreens() {
        // Views, the id map and the order are cleared together, so no id is left pointing at a
        // detached page.
        removeAllViews();
        mWorkspaceScreens.clear();
        mScreenOrder.clear();
    }

    public CellLayout getScreenWithId(long screenId) {
        return mWorkspaceScreens.get(screenId);
    }

    /** The id of the page, or -1 when it is not a page of this workspace. */
    public long getIdForScreen(CellLayout layout) {
        // -1 is also returned for the dock's layout, which is not in this map.
        for (HashMap.Entry<Long, CellLayout> entry : mWorkspaceScreens.entrySet()) {
            if (entry.getValue() == layout) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public ArrayList<Long> getScreenOrder() {
        // Returns the live list, not a copy; changes made by the caller change the order here.
        return mScreenOrder;
    }

    @Override
    public void syncPages() {
        // The pages are made by the binding, not from an adapter.
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
    }

    // ---------------------------------------------------------------- adding items

    /**
     * Puts child (whose tag is its ItemInfo) at the cells of a page (container -100, screenId the
     * page id) or of the dock (container -101).
     */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        addInScreen(child, container, screenId, x, y, spanX, spanY, false);
    }

    void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY,
            boolean insert) {
        final CellLayout layout;
        // The dock is a single layout, so screenId is not used for it.
        if (container == CONTAINER_HOTSEAT) {
            Hotseat hotseat = mLauncher.getHotseat();
            layout = hotseat == null ? null : hotseat.getLayout();
        } else {
            layout = getScreenWithId(screenId);
        }
        // When the page or the dock is missing, the view is dropped with only a log entry.
        if (layout == null) {
            Log.e(TAG, "Skipping child, screenId " + screenId + " not found");
            return;
        }
        // A moved item leaves its old cells first, so they count as free again.
        ViewParent oldParent = child.getParent();
        // Items sit inside the CellLayout's ShortcutAndWidgetContainer, so the removal goes
        // through the CellLayout above it.
        if (oldParent instanceof ShortcutAndWidgetContainer && oldParent.getParent() instanceof CellLayout) {
            ((CellLayout) oldParent.getParent()).removeView(child);
        } else if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(child);
        }
        ViewGroup.LayoutParams genericLp = child.getLayoutParams();
        CellLayout.LayoutParams lp;
        // A new view gets fresh params; a moved view keeps its params object with the new cells
        // written into it.
        if (!(genericLp instanceof CellLayout.LayoutParams)) {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        } else {
            lp = (CellLayout.LayoutParams) genericLp;
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
            // Clears any temporary position left by a reorder preview, so the real cells count.
            lp.useTmpCoords = false;
        }
        ItemInfo info = child.getTag() instanceof ItemInfo ? (ItemInfo) child.getTag() : null;
        int childId = info == null ? View.NO_ID : (int) info.id;
        // With insert, the view goes first in drawing order (index 0); otherwise it goes last. The
        // item id doubles as the view id.
        if (!layout.addViewToCellLayout(child, insert ? 0 : -1, childId, lp, true)) {
            Log.w(TAG, "Failed to add to item at (" + lp.cellX + "," + lp.cellY + ") to CellLayout");
        }
        child.setHapticFeedbackEnabled(false);
        // Items that take drops of their own are registered here. onDropCompleted and
        // removeItemsByPackageName unregister them again.
        if (child instanceof DropTarget && mDragController != null) {
            mDragController.addDropTarget((DropTarget) child);
        }
    }

    /**
     * Reserves a free area of spanX x spanY (or at least minSpanX x minSpanY) on the current page
     * for the pending KK widget: the drop cell in mTargetCell when it is free, else the first free
     * area, which then goes to mTargetCell. Tells the user when there is no room.
     */
    boolean addPlaceForKkWidget(int spanX, int spanY, int minSpanX, int minSpanY) {
        CellLayout layout = getCurrentDropLayout();
        if (layout == null) {
            return false;
        }
        // The search order is: the drop cell at full span, then any area at full span, then any
        // area at the minimum span. findCellForSpan writes the cell it finds into mTargetCell.
        if ((mTargetCell[0] >= 0 && mTargetCell[1] >= 0
                && isAreaFree(layout, mTargetCell[0], mTargetCell[1], spanX, spanY))
                || layout.findCellForSpan(mTargetCell, spanX, spanY)) {
            setPendingSpan(spanX, spanY);
            return true;
        }
        // Tried only when the minimum differs, so a fixed-size widget is not searched twice. Spans
        // below 1 are raised to 1.
        if ((minSpanX != spanX || minSpanY != spanY)
                && layout.findCellForSpan(mTargetCell, Math.max(1, minSpanX), Math.max(1, minSpanY))) {
            setPendingSpan(Math.max(1, minSpanX), Math.max(1, minSpanY));
            return true;
        }
        mLauncher.showOutOfSpaceMessage(false);
        return false;
    }

    private void setPendingSpan(int spanX, int spanY) {
        // Without a pending widget, the place is only reserved in mTargetCell.
        if (mPendingAddKKWidgetInfo != null) {
            mPendingAddKKWidgetInfo.spanX = spanX;
            mPendingAddKKWidgetInfo.spanY = spanY;
            mPendingAddKKWidgetInfo.cellX = mTargetCell[0];
            mPendingAddKKWidgetInfo.cellY = mTargetCell[1];
            // getCurrentDropLayout is asked again here, so this relies on the page not having
            // changed since the search.
            mPendingAddKKWidgetInfo.screenId = getIdForScreen(getCurrentDropLayout());
            mPendingAddKKWidgetInfo.container = CONTAINER_DESKTOP;
        }
    }

    /**
     * Places a built-in widget at targetCell of the current page (or the first free area when
     * that is taken): a row is saved for it and the Launcher binds its view. Returns false when
     * there is no room.
     */
    boolean addUiWidgetTo(LauncherAppWidgetInfo widgetInfo, PendingAddKKWidgetInfo info, int[] targetCell) {
        CellLayout layout = getCurrentDropLayout();
        if (layout == null) {
            return false;
        }
        // Spans of 0 or less count as 1.
        int spanX = Math.max(1, info.spanX);
        int spanY = Math.max(1, info.spanY);
        // Copied, so the caller's targetCell stays unchanged when another area is chosen.
        int[] cell = new int[]{targetCell[0], targetCell[1]};
        if (cell[0] < 0 || cell[1] < 0 || !isAreaFree(layout, cell[0], cell[1], spanX, spanY)) {
            if (!layout.findCellForSpan(cell, spanX, spanY)) {
                mLauncher.showOutOfSpaceMessage(false);
                return false;
            }
        }
        long screenId = getIdForScreen(layout);
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(widgetInfo.appWidgetId, 5);
        item.spanX = spanX;
        item.spanY = spanY;
        item.minSpanX = info.minSpanX;
        item.minSpanY = info.minSpanY;
        // The row is written first; bindAppWidget then builds the view from item.
        LauncherModel.addItemToDatabase(mLauncher, item, CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
        mLauncher.bindAppWidget(item);
        return true;
    }

    private static boolean isAreaFree(CellLayout layout, int cellX, int cellY, int spanX, int spanY) {
        // Bounds are checked first, so mOccupied is never read past its size. Both callers reject
        // negative cells before calling this.
        if (cellX + spanX > layout.mCountX || cellY + spanY > layout.mCountY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                // mOccupied is indexed column first, as [x][y].
                if (layout.mOccupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The page a drop without a position goes to: the one nearest the centre, else the next. */
    private CellLayout getCurrentDropLayout() {
        // Falls back to the page being turned to when no page is nearest the centre.
        int page = getPageNearestToCenterOfScreen();
        if (page == -1) {
            page = getNextPage();
        }
        View v = getPageAt(page);
        return v instanceof CellLayout ? (CellLayout) v : null;
    }

    // ---------------------------------------------------------------- finding items

    /** The desktop pages followed by the dock's layout. */
    ArrayList<CellLayout> getWorkspaceAndHotseatCellLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<>();
        // Desktop pages come first and the dock last, so a search finds a page item before a dock
        // item.
        int screenCount = getChildCount();
        for (int screen = 0; screen < screenCount; screen++) {
            View page = getChildAt(screen);
            if (page instanceof CellLayout) {
                layouts.add((CellLayout) page);
            }
        }
        // The dock is left out while mLauncher or its hotseat is missing.
        Hotseat hotseat = mLauncher == null ? null : mLauncher.getHotseat();
        if (hotseat != null && hotseat.getLayout() != null) {
            layouts.add(hotseat.getLayout());
        }
        return layouts;
    }

    public CellLayout getParentCellLayoutForView(View v) {
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            // Only direct items are found; a view inside a folder gives null here.
            if (layout.getShortcutsAndWidgets().indexOfChild(v) > -1) {
                return layout;
            }
        }
        return null;
    }

    /**
     * Calls op for every item on the pages and in the dock. With recurse, the icons inside folders
     * are visited instead of the folders themselves.
     */
    public void mapOverItems(boolean recurse, ItemOperator op) {
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            // The child count is read live. An operator that removed views would skip the next
            // one, so callers collect first and remove afterwards.
            for (int itemIdx = 0; itemIdx < container.getChildCount(); itemIdx++) {
                View item = container.getChildAt(itemIdx);
                ItemInfo info = item.getTag() instanceof ItemInfo ? (ItemInfo) item.getTag() : null;
                // In this case the folder view itself is not passed to op, only its icons.
                if (recurse && info instanceof FolderInfo && item instanceof FolderIcon) {
                    Folder folder = ((FolderIcon) item).mFolder;
                    if (folder != null) {
                        for (View child : folder.getItemsInReadingOrder()) {
                            ItemInfo childInfo = child.getTag() instanceof ItemInfo ? (ItemInfo) child.getTag() : null;
                            // The first true ends the whole walk, not just the folder.
                            if (op.evaluate(childInfo, child)) {
                                return;
                            }
                        }
                    }
                } else if (op.evaluate(info, item)) {
                    return;
                }
            }
        }
    }

    /** The view showing the item (on a page, in the dock or in a folder), or null. */
    public View getViewForTag(final Object tag) {
        final View[] value = new View[1];
        // Matched by identity, not equals. The first pass looks inside folders; the second finds
        // the folder views themselves, which the first pass skips.
        mapOverItems(true, (info, v) -> {
            if (info == tag) {
                value[0] = v;
                return true;
            }
            return false;
        });
        if (value[0] == null) {
            mapOverItems(false, (info, v) -> {
                if (info == tag) {
                    value[0] = v;
                    return true;
                }
                return false;
            });
        }
        return value[0];
    }

    /** Every view whose item starts the same component as the intent (or the same intent). */
    public List<View> getViewForIntent(final Intent intent) {
        final ArrayList<View> views = new ArrayList<>();
        // A null intent matches nothing and gives an empty list.
        if (intent == null) {
            return views;
        }
        final ComponentName component = intent.getComponent();
        mapOverItems(true, (info, v) -> {
            Intent itemIntent = info == null ? null : info.getIntent();
            if (itemIntent != null) {
                // With a component, only the component has to match, so extras and data are
                // ignored. Without one, filterEquals compares action, data, type, class, package
                // and categories.
                if (component != null ? component.equals(itemIntent.getComponent()) : intent.filterEquals(itemIntent)) {
                    views.add(v);
                }
            }
            return false;
        });
        return views;
    }

    // ---------------------------------------------------------------- badges and flags

    /** Re-applies the badges of the given packages to their icons, then to their folders. */
    public void updateIconBadges(final Set<PackageKey> updatedBadges) {
        final PackageKey packageKey = new PackageKey(null);
        final HashSet<Long> folderIds = new HashSet<>();
        // First a walk over the icons, including those inside folders, then a walk over the folder
        // views themselves. Both walks share folderIds.
        mapOverItems(true, new BubbleBadgeStateOperator(this, packageKey, updatedBadges, folderIds));
        mapOverItems(false, new FolderBadgeRefreshOperator(this, folderIds));
    }

    /** Gives every icon of the package the notification count, then rebuilds their folders' badges. */
    public void updatePackageBadge(String packageName, int count) {
        final PackageKey packageKey = new PackageKey(null);
        final HashSet<Long> folderIds = new HashSet<>();
        mapOverItems(true, new PackageBadgeOperator(this, packageKey, packageName, count, folderIds));
        mapOverItems(false, new FolderPackageBadgeOperator(this, folderIds, packageKey, packageName, count));
    }

    /** Shows an unread count (missed calls, messages) on the icons of the flagged app. */
    public void updateItemFlag(String flag, int count) {
        if (flag == null || mLauncher == null) {
            return;
        }
        // A flag may be a flattened ComponentName such as "a.b/.C", which gives "a.b", or just a
        // package name. Anything unflattenFromString cannot parse is taken as the package.
        ComponentName component = ComponentName.unflattenFromString(flag);
        updatePackageBadge(component != null ? component.getPackageName() : flag, count);
    }

    // ---------------------------------------------------------------- removing items

    /**
     * Removes from the pages and the database the shortcuts of the packages; folders lose the
     * matching contents.
     */
    public void removeItemsByPackageName(HashSet<String> packageNames) {
        final HashSet<ComponentName> components = new HashSet<>();
        final PackageComponentFilter filter = new PackageComponentFilter(this, packageNames, components);
        final ArrayList<View> toRemove = new ArrayList<>();
        final ArrayList<ItemInfo> toDelete = new ArrayList<>();
        // Not recursing, so folders are visited as folders and their contents can be removed
        // through FolderInfo.
        mapOverItems(false, (info, v) -> {
            if (info instanceof ShortcutInfo) {
                Intent intent = info.getIntent();
                ComponentName cn = intent == null ? null : intent.getComponent();
                if (cn != null && filter.filterItem(null, info, cn)) {
                    toRemove.add(v);
                    toDelete.add(info);
                }
            } else if (info instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) info;
                // Iterates over a copy, because remove changes contents during the loop.
                for (ShortcutInfo s : new ArrayList<>(folderInfo.contents)) {
                    ComponentName cn = s.intent == null ? null : s.intent.getComponent();
                    if (cn != null && filter.filterItem(folderInfo, s, cn)) {
                        folderInfo.remove(s, false);
                        toDelete.add(s);
                    }
                }
            }
            return false;
        });
        // Removed views that took drops are unregistered too, so the drag controller keeps no
        // removed view.
        for (View v : toRemove) {
            CellLayout layout = getParentCellLayoutForView(v);
            if (layout != null) {
                layout.removeView(v);
            }
            if (v instanceof DropTarget && mDragController != null) {
                mDragController.removeDropTarget((DropTarget) v);
            }
        }
        // The database rows are deleted last, after every view is off the pages.
        for (ItemInfo info : toDelete) {
            LauncherModel.deleteItemFromDatabase(mLauncher, info);
        }
    }

    /** Takes the icons of hidden apps and of private-folder apps off the pages and the dock. */
    public void removeHiddenApps() {
        // Posted to the view's message queue, so the removal happens after the caller returns.
        post(new Workspace$25(this));
    }

    // ---------------------------------------------------------------- edit mode tools

    /**
     * Makes one folder of the icons selected in overview mode, at the place of the first of them
     * in reading order on the current page (or on the first page that has one).
     */
    public void createFolderWithDragviews() {
        final ArrayList<View> selected = new ArrayList<>();
        View first = null;
        CellLayout firstLayout = null;
        // The current page is searched first, so its first selected icon decides where the folder
        // goes.
        int current = getNextPage();
        ArrayList<CellLayout> pages = new ArrayList<>();
        if (getPageAt(current) instanceof CellLayout) {
            pages.add((CellLayout) getPageAt(current));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getPageAt(i);
            if (page instanceof CellLayout && i != current) {
                pages.add((CellLayout) page);
            }
        }
        for (CellLayout layout : pages) {
            for (View child : layout.getAllChildInReadingOrder()) {
                if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutInfo
                        && ((BubbleTextView) child).isSelected()) {
                    selected.add(child);
                    if (first == null) {
                        first = child;
                        firstLayout = layout;
                    }
                }
            }
        }
        // A folder needs at least two selected icons; with fewer, nothing changes.
        if (selected.size() < 2 || first == null) {
            return;
        }
        // The cell is read before the views are removed below.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) first.getLayoutParams();
        int cellX = lp.cellX;
        int cellY = lp.cellY;
        long screenId = getIdForScreen(firstLayout);
        // Removing the icons first frees the first icon's cell for the new folder.
        for (View v : selected) {
            CellLayout layout = getParentCellLayoutForView(v);
            if (layout != null) {
                layout.removeView(v);
            }
            ((BubbleTextView) v).setSelected(false);
        }
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = "";
        FolderIcon folderIcon = mLauncher.addFolder(firstLayout, CONTAINER_DESKTOP, screenId, cellX, cellY, folderInfo);
        if (folderIcon == null) {
            return;
        }
        for (View v : selected) {
            folderIcon.addItem(takeOffDesktop((ShortcutInfo) v.getTag()));
        }
    }

    /**
     * Drops the desktop row of an item that moves into a folder; the folder saves it anew under a
     * fresh id.
     */
    private ShortcutInfo takeOffDesktop(ShortcutInfo info) {
        // An unsaved item (NO_ID) has no row to delete.
        if (info.id != ItemInfo.NO_ID) {
            LauncherModel.deleteItemFromDatabase(mLauncher, info);
            info.id = ItemInfo.NO_ID;
        }
        return info;
    }

    /**
     * Packs the items of the current page toward the top left: each 1x1 item, in reading order,
     * moves to the first free cell when that comes before its own.
     */
    public void tidyByShakeLeftUp() {
        View page = getChildAt(mCurrentPage);
        if (!(page instanceof CellLayout)) {
            return;
        }
        CellLayout cellLayout = (CellLayout) page;
        // With null, findCellForSpan only answers whether any 1x1 cell is free. A full page has
        // nothing to pack.
        if (!cellLayout.findCellForSpan(null, 1, 1)) {
            Toast.makeText(mLauncher, R.string.no_space, Toast.LENGTH_SHORT).show();
            return;
        }
        int itemOrderDelay = 0;
        float delayAdd = 30f;
        int[] newPos = new int[2];
        for (View child : cellLayout.getAllChildInReadingOrder()) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Only 1x1 items move; widgets and larger items keep their cells.
            if (lp.cellHSpan != 1 || lp.cellVSpan != 1 || !(child.getTag() instanceof ItemInfo)) {
                continue;
            }
            // Ignoring child lets its own cell count as free.
            if (!cellLayout.findCellForSpanIgnoring(newPos, 1, 1, child)) {
                continue;
            }
            // Cells are compared by reading-order index x + y * columns. For example, with 4
            // columns (1,2) is 9 and (3,1) is 7, so the item at (1,2) moves to (3,1).
            if (newPos[0] + newPos[1] * cellLayout.mCountX < lp.cellX + lp.cellY * cellLayout.mCountX) {
                cellLayout.animateChildToPosition(child, newPos[0], newPos[1], REORDER_ANIMATION_DURATION,
                        itemOrderDelay, true, true);
                // Moves are staggered with delays of 0, 30, 57, 81 ms and so on, as the step
                // shrinks by 0.9 each time. Moved items are flagged for the database save below.
                itemOrderDelay += (int) delayAdd;
                delayAdd *= 0.9f;
                ((ItemInfo) child.getTag()).requiresDbUpdate = true;
            }
        }
        updateItemLocationsInDatabase(cellLayout);
    }

    /** Saves the place of every item of the layout flagged with requiresDbUpdate. */
    void updateItemLocationsInDatabase(CellLayout cl) {
        int count = cl.getShortcutsAndWidgets().getChildCount();
        long screenId = getIdForScreen(cl);
        int container = CONTAINER_DESKTOP;
        Hotseat hotseat = mLauncher.getHotseat();
        if (hotseat != null && hotseat.getLayout() == cl) {
            screenId = -1;
            container = CONTAINER_HOTSEAT;
        }
        for (int i = 0; i < count; i++) {
            View v = cl.getShortcutsAndWidgets().getChildAt(i);
            ItemInfo info = v.getTag() instanceof ItemInfo ? (ItemInfo) v.getTag() : null;
            if (info != null && info.requiresDbUpdate) {
                info.requiresDbUpdate = false;
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                // In the dock, the screen field gets cellX, e.g. the third dock slot saves screen
                // 2.
                long itemScreen = container == CONTAINER_HOTSEAT ? lp.cellX : screenId;
                LauncherModel.moveItemInDatabase(mLauncher, info, container, itemScreen, lp.cellX, lp.cellY);
            }
        }
    }

    // ---------------------------------------------------------------- states

    public boolean isInOverviewMode() {
        return mState == State.OVERVIEW;
    }

    public void enterOverviewMode() {
        Animator anim = getChangeStateAnimation(State.OVERVIEW, true);
        if (anim != null) {
            anim.start();
        }
    }

    public void exitOverviewMode(boolean animated) {
        Animator anim = getChangeStateAnimation(State.NORMAL, animated);
        if (anim != null) {
            anim.start();
        }
    }

    /**
     * Switches to the state. Animated, it returns the (not started) animation of the scale, the
     * page panels, the dock and the overview panel; otherwise it applies them at once and returns
     * null.
     */
    public Animator getChangeStateAnimation(final State toState, boolean animated) {
        // Cancelling runs the old animator's end listener before the field is cleared here.
        if (mStateAnimator != null) {
            mStateAnimator.cancel();
            mStateAnimator = null;
        }
        // The state changes at once, before any animation runs, so isInOverviewMode already
        // reports the new state during it.
        mState = toState;
        final float finalScale = toState == State.OVERVIEW ? mOverviewModeShrinkFactor
                : toState == State.SPRING_LOADED ? mSpringLoadedShrinkFactor : 1f;
        final float finalBackgroundAlpha = toState == State.NORMAL ? 0f : 1f;
        final float finalHotseatAlpha = toState == State.OVERVIEW ? 0f : 1f;
        final float finalOverviewPanelAlpha = toState == State.OVERVIEW ? 1f : 0f;
        final View hotseat = mLauncher == null ? null : mLauncher.getHotseat();
        final View overviewPanel = mLauncher == null ? null : mLauncher.mOverviewPanel;
        // Moves the shrunk workspace up by a quarter of the height it lost, e.g. a 1600 px tall
        // workspace at scale 0.7 moves by -120 px.
        final float translationY = toState == State.OVERVIEW ? -getMeasuredHeight() * (1f - finalScale) / 4f : 0f;

        if (!animated) {
            setScaleX(finalScale);
            setScaleY(finalScale);
            setTranslationY(translationY);
            for (CellLayout cl : getDesktopPages()) {
                cl.setBackgroundAlpha(finalBackgroundAlpha);
            }
            if (hotseat != null) {
                hotseat.setAlpha(finalHotseatAlpha);
                // INVISIBLE rather than GONE, so the dock keeps its space and the layout does not
                // shift.
                hotseat.setVisibility(toState == State.OVERVIEW ? View.INVISIBLE : View.VISIBLE);
            }
            if (overviewPanel != null) {
                overviewPanel.setAlpha(finalOverviewPanelAlpha);
                overviewPanel.setVisibility(toState == State.OVERVIEW ? View.VISIBLE : View.GONE);
            }
            invalidateItems();
            return null;
        }

        AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
        anim.play(ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, finalScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, finalScale),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translationY)));
        for (CellLayout cl : getDesktopPages()) {
            float currentAlpha = cl.getBackgroundAlpha();
            // Pages already at the target alpha get no animator.
            if (currentAlpha != finalBackgroundAlpha) {
                // The 0-to-1 fraction is handed to the listener together with the page's start and
                // end alpha.
                ValueAnimator bgAnim = ValueAnimator.ofFloat(0f, 1f);
                bgAnim.addUpdateListener(new WorkspaceBackgroundAlphaListener(this, cl, currentAlpha, finalBackgroundAlpha));
                anim.play(bgAnim);
            }
        }
        if (hotseat != null) {
            ObjectAnimator hotseatAlpha = ObjectAnimator.ofFloat(hotseat, View.ALPHA, finalHotseatAlpha);
            hotseatAlpha.addListener(new HotseatVisibilityListener(this, toState == State.OVERVIEW, hotseat));
            anim.play(hotseatAlpha);
        }
        if (overviewPanel != null) {
            ObjectAnimator panelAlpha = ObjectAnimator.ofFloat(overviewPanel, View.ALPHA, finalOverviewPanelAlpha);
            panelAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible at the start, so the fade-in can be seen.
                    overviewPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checks the current state rather than toState, so a later switch back to
                    // overview keeps the panel shown.
                    if (mState != State.OVERVIEW) {
                        overviewPanel.setVisibility(View.GONE);
                    }
                }
            });
            anim.play(panelAlpha);
        }
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the animation still in charge clears the field, so an older, cancelled one
                // cannot clear a newer one.
                if (mStateAnimator == animation) {
                    mStateAnimator = null;
                }
                invalidateItems();
            }
        });
        anim.setDuration(STATE_ANIMATION_DURATION);
        mStateAnimator = anim;
        // Returned without being started; starting it is left to the caller.
        return anim;
    }

    /** Redraws the icons, which show selection circles only in overview mode. */
    private void invalidateItems() {
        mapOverItems(false, (info, v) -> {
            v.invalidate();
            return false;
        });
    }

    private ArrayList<CellLayout> getDesktopPages() {
        ArrayList<CellLayout> pages = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CellLayout) {
                pages.add((CellLayout) getChildAt(i));
            }
        }
        return pages;
    }

    /** Scales the pages while the sidebar slides over them (normal state only). */
    public void setWorkspaceScale(float scale) {
        // Ignored in overview and spring-loaded modes, where it would overwrite those states' own
        // scale.
        if (mState == State.NORMAL) {
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    // ---------------------------------------------------------------- dragging

    /** Makes the picture of v that follows the finger (and marks the drop place). */
    public void onDragStartedWithItem(View v) {
        mDragOutline = createDragBitmap(v);
    }

    private Bitmap createDragBitmap(View v) {
        // At least 1x1, because createBitmap rejects zero sizes, e.g. for a view that has not been
        // laid out yet.
        int w = Math.max(1, v.getWidth());
        int h = Math.max(1, v.getHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Undoes the view's scroll, so its content lands at the bitmap's origin.
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        return b;
    }

    /** Starts dragging an item of this workspace: it is hidden at its place until the drop. */
    public void startDrag(View child) {
        // Drags start only in touch mode, not from keys or a trackball.
        if (child == null || !child.isInTouchMode()) {
            return;
        }
        mDragCell = child;
        mDragSourceLayout = getParentCellLayoutForView(child);
        onDragStartedWithItem(child);
        // Hidden, not removed: the view keeps its cells until the drop decides its place, and
        // onDropCompleted shows it again on failure.
        child.setVisibility(View.INVISIBLE);
        beginDragShared(child, this, mDragOutline);
    }

    /**
     * Hands child to the drag controller; dragBitmap is the picture to drag, or null to take the
     * child's look.
     */
    public void beginDragShared(View child, DragSource source, Bitmap dragBitmap) {
        child.clearFocus();
        child.setPressed(false);
        Bitmap b = dragBitmap != null ? dragBitmap : createDragBitmap(child);
        int[] loc = mTempXY;
        loc[0] = 0;
        loc[1] = 0;
        float scale = mLauncher.getDragLayer().getLocationInDragLayer(child, loc);
        // Centres the bitmap on the view as drawn in the drag layer, e.g. a 100 px bitmap over a
        // 90 px view at scale 1 starts 5 px to its left.
        int dragLayerX = Math.round(loc[0] - (b.getWidth() - scale * child.getWidth()) / 2);
        int dragLayerY = Math.round(loc[1] - (b.getHeight() - scale * child.getHeight()) / 2);
        mDragController.startDrag(b, dragLayerX, dragLayerY, source, child.getTag(),
                DragController.DRAG_ACTION_MOVE, null, null, scale);
    }

    /** The page a drag goes to: the one shown (or being turned to). */
    private CellLayout findDropLayout(DragObject d) {
        // Uses getNextPage, so during a page turn the drop goes to the page being turned to.
        View page = getPageAt(getNextPage());
        return page instanceof CellLayout ? (CellLayout) page : null;
    }

    /** Centre of the dragged picture in the coordinates of layout. */
    private void mapDragCenterToLayout(DragObject d, CellLayout layout, float[] out) {
        int regionLeft = 0;
        int regionTop = 0;
        int regionWidth = 0;
        int regionHeight = 0;
        if (d.dragView != null) {
            regionLeft = d.dragView.getDragRegionLeft();
            regionTop = d.dragView.getDragRegionTop();
            regionWidth = d.dragView.getDragRegionWidth();
            regionHeight = d.dragView.getDragRegionHeight();
        }
        // d.x - d.xOffset is the drag view's left edge; the centre of its drag region is added to
        // that.
        float centerX = d.x - d.xOffset + regionLeft + regionWidth / 2f;
        float centerY = d.y - d.yOffset + regionTop + regionHeight / 2f;
        int[] origin = mTempXY;
        origin[0] = 0;
        origin[1] = 0;
        float scale = mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(layout, origin);
        // A zero scale would divide by zero below, so 1 is used instead.
        if (scale == 0) {
            scale = 1;
        }
        out[0] = (centerX - origin[0]) / scale;
        out[1] = (centerY - origin[1]) / scale;
    }

    private int[] getDragSpan(DragObject d) {
        // A moved item keeps its own span.
        if (d.dragSource == this && mDragCell != null) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) mDragCell.getLayoutParams();
            return new int[]{lp.cellHSpan, lp.cellVSpan};
        }
        if (d.dragInfo instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) d.dragInfo;
            // Types 4 and 5 use their saved span, at least 1x1; every other type takes one cell.
            if (info.itemType == 4 || info.itemType == 5) {
                return new int[]{Math.max(1, info.spanX), Math.max(1, info.spanY)};
            }
        }
        return new int[]{1, 1};
    }

    /** Finds the free cell nearest the drag on layout; mTargetCell gets it ({-1,-1} when none). */
    private boolean findTargetCell(DragObject d, CellLayout layout) {
        mapDragCenterToLayout(d, layout, mDragViewVisualCenter);
        int[] span = getDragSpan(d);
        // The dragged view is ignored on its own page, so its old cells count as free.
        View ignore = (d.dragSource == this && mDragSourceLayout == layout) ? mDragCell : null;
        layout.findNearestVacantArea((int) mDragViewVisualCenter[0], (int) mDragViewVisualCenter[1],
                span[0], span[1], ignore, mTargetCell);
        return mTargetCell[0] >= 0;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    /** The shortcut a drop would put into a folder: a dragged shortcut, or an app from the drawer. */
    private static ShortcutInfo getDraggedShortcut(DragObject d) {
        if (d.dragInfo instanceof ShortcutInfo) {
            return (ShortcutInfo) d.dragInfo;
        }
        if (d.dragInfo instanceof AppInfo && ((AppInfo) d.dragInfo).intent != null) {
            return new ShortcutInfo((AppInfo) d.dragInfo);
        }
        return null;
    }

    /**
     * The folder or desktop icon the dragged shortcut is held over (near its centre), which the
     * drop joins into a folder; null when the drop goes to a free cell.
     */
    private View findMergeTarget(DragObject d, CellLayout layout) {
        // Only shortcuts and drawer apps can join a folder; other items never merge.
        if (!(d.dragInfo instanceof ShortcutInfo || d.dragInfo instanceof AppInfo)) {
            return null;
        }
        mapDragCenterToLayout(d, layout, mDragViewVisualCenter);
        int[] cell = new int[2];
        layout.pointToCellExact((int) mDragViewVisualCenter[0], (int) mDragViewVisualCenter[1], cell);
        View target = layout.getChildAt(cell[0], cell[1]);
        // The dragged item cannot merge with itself.
        if (target == null || target == mDragCell) {
            return null;
        }
        boolean isFolder = target instanceof FolderIcon && target.getTag() instanceof FolderInfo;
        boolean isIcon = target instanceof BubbleTextView && target.getTag() instanceof ShortcutInfo;
        if (!isFolder && !isIcon) {
            return null;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) target.getLayoutParams();
        int[] center = new int[2];
        layout.regionToCenterPoint(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, center);
        // A merge happens only within half a cell of the target's centre. With 120x140 cells, a
        // drop more than 60 px from the centre goes to a free cell instead.
        float radius = Math.min(layout.getCellWidth(), layout.getCellHeight()) / 2f;
        double distance = Math.hypot(mDragViewVisualCenter[0] - center[0], mDragViewVisualCenter[1] - center[1]);
        return distance <= radius ? target : null;
    }

    /** Puts the dragged shortcut into the folder, or makes a folder of it and the icon under it. */
    private void dropIntoFolder(DragObject d, CellLayout layout, View target) {
        ShortcutInfo item = getDraggedShortcut(d);
        if (item == null) {
            return;
        }
        // A moved icon leaves its old page first; a drawer app has no view here to remove.
        if (d.dragSource == this && mDragCell != null) {
            CellLayout source = getParentCellLayoutForView(mDragCell);
            if (source != null) {
                source.removeView(mDragCell);
            }
        }
        takeOffDesktop(item);
        FolderIcon folderIcon;
        if (target instanceof FolderIcon) {
            folderIcon = (FolderIcon) target;
        } else {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) target.getLayoutParams();
            int cellX = lp.cellX;
            int cellY = lp.cellY;
            ShortcutInfo targetInfo = (ShortcutInfo) target.getTag();
            // The icon under the drop is removed first, so its cell is free for the folder.
            layout.removeView(target);
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.title = "";
            folderIcon = mLauncher.addFolder(layout, CONTAINER_DESKTOP, getIdForScreen(layout), cellX, cellY, folderInfo);
            if (folderIcon == null) {
                // There is nothing to animate into, so the drag view is cleaned up at once.
                d.deferDragViewCleanupPostAnimation = false;
                return;
            }
            folderIcon.addItem(takeOffDesktop(targetInfo));
        }
        folderIcon.addItem(item);
        animateDropped(d, folderIcon);
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        CellLayout layout = findDropLayout(d);
        if (layout == null) {
            return false;
        }
        // A merge is accepted even when the page has no free cell.
        if (findMergeTarget(d, layout) != null) {
            return true;
        }
        if (!findTargetCell(d, layout)) {
            mLauncher.showOutOfSpaceMessage(false);
            return false;
        }
        return true;
    }

    @Override
    public void onDragEnter(DragObject d) {
        // Outline tracking starts over each time a drag enters.
        mDragTargetLayout = null;
    }

    @Override
    public void onDragOver(DragObject d) {
        CellLayout layout = findDropLayout(d);
        // When the target page changes, the outline left on the previous page is cleared.
        if (layout != mDragTargetLayout) {
            if (mDragTargetLayout != null) {
                mDragTargetLayout.clearDragOutlines();
            }
            mDragTargetLayout = layout;
        }
        if (layout != null) {
            // No outline is shown over a merge target, since the drop would go into a folder. Only
            // drags started here have an outline bitmap.
            if (mDragOutline != null && findMergeTarget(d, layout) == null && findTargetCell(d, layout)) {
                int[] span = getDragSpan(d);
                layout.visualizeDropLocation(mDragOutline, mTargetCell[0], mTargetCell[1], span[0], span[1]);
            } else {
                layout.clearDragOutlines();
            }
        }
        // Held at the left or right edge, the drag turns to the neighbouring page.
        int edge = getMeasuredWidth() / 10;
        int[] origin = mTempXY;
        origin[0] = 0;
        origin[1] = 0;
        float scale = mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(this, origin);
        // Converts from drag-layer to workspace coordinates, using 1 in place of a zero scale.
        float localX = (d.x - origin[0]) / (scale == 0 ? 1 : scale);
        int direction = localX < edge ? -1 : localX > getMeasuredWidth() - edge ? 1 : 0;
        if (direction == 0) {
            cancelEdgeScroll();
        } else if (mEdgeScrollRunnable == null && !mIsPageMoving) {
            final int target = getNextPage() + direction;
            // No turn is made past the first or the last page.
            if (target >= 0 && target < getChildCount()) {
                mEdgeScrollRunnable = () -> {
                    // Cleared before snapping, so the next hover at the edge can schedule another
                    // turn.
                    mEdgeScrollRunnable = null;
                    snapToPage(target);
                };
                postDelayed(mEdgeScrollRunnable, EDGE_SCROLL_DELAY);
            }
        }
    }

    private void cancelEdgeScroll() {
        if (mEdgeScrollRunnable != null) {
            removeCallbacks(mEdgeScrollRunnable);
            mEdgeScrollRunnable = null;
        }
    }

    @Override
    public void onDragExit(DragObject d) {
        // Cancelled so the page does not turn after the drag has left.
        cancelEdgeScroll();
        if (mDragTargetLayout != null) {
            mDragTargetLayout.clearDragOutlines();
        }
        mDragTargetLayout = null;
    }

    @Override
    public void onFlingToDelete(DragObject dragObject, int x, int y, PointF vec) {
        // Flinging onto the pages deletes nothing.
    }

    @Override
    public void onDrop(DragObject d) {
        cancelEdgeScroll();
        if (mDragTargetLayout != null) {
            mDragTargetLayout.clearDragOutlines();
        }
        CellLayout layout = findDropLayout(d);
        if (layout == null) {
            return;
        }
        View mergeTarget = findMergeTarget(d, layout);
        if (mergeTarget != null) {
            dropIntoFolder(d, layout, mergeTarget);
            return;
        }
        // Without a free cell nothing is placed.
        if (!findTargetCell(d, layout)) {
            return;
        }
        long screenId = getIdForScreen(layout);
        if (d.dragSource == this && mDragCell != null) {
            final View cell = mDragCell;
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cell.getLayoutParams();
            ItemInfo info = cell.getTag() instanceof ItemInfo ? (ItemInfo) cell.getTag() : null;
            // addInScreen removes the view from its old page first, so a move within the same page
            // also works.
            addInScreen(cell, CONTAINER_DESKTOP, screenId, mTargetCell[0], mTargetCell[1], lp.cellHSpan, lp.cellVSpan);
            if (info != null) {
                info.cellX = mTargetCell[0];
                info.cellY = mTargetCell[1];
                LauncherModel.moveItemInDatabase(mLauncher, info, CONTAINER_DESKTOP, screenId, mTargetCell[0], mTargetCell[1]);
            }
            animateDropped(d, cell);
            return;
        }
        onDropExternal(d, layout, screenId);
    }

    /** A drop of an item from elsewhere: a pending widget/shortcut, an app, or a folder's icon. */
    private void onDropExternal(DragObject d, CellLayout layout, long screenId) {
        Object dragInfo = d.dragInfo;
        if (dragInfo instanceof PendingAddItemInfo) {
            PendingAddItemInfo pendingInfo = (PendingAddItemInfo) dragInfo;
            layout.calculateSpans(pendingInfo);
            // Run at once, not posted; it reads the mTargetCell found above.
            new PendingDropRunnable(this, pendingInfo, pendingInfo, CONTAINER_DESKTOP, screenId).run();
            // No view is animated into place, so the drag view is cleaned up at once.
            d.deferDragViewCleanupPostAnimation = false;
            return;
        }
        if (dragInfo instanceof AppInfo) {
            AppInfo app = (AppInfo) dragInfo;
            if (app.intent != null) {
                // The Launcher adds the app at the found cell; an app without an intent is not
                // added.
                mLauncher.completeAddApplication(app.intent, CONTAINER_DESKTOP, screenId, mTargetCell[0], mTargetCell[1]);
            }
            d.deferDragViewCleanupPostAnimation = false;
            return;
        }
        if (dragInfo instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) dragInfo;
            View view = mLauncher.createShortcut(layout, info);
            if (view == null) {
                d.deferDragViewCleanupPostAnimation = false;
                return;
            }
            info.cellX = mTargetCell[0];
            info.cellY = mTargetCell[1];
            LauncherModel.moveItemInDatabase(mLauncher, info, CONTAINER_DESKTOP, screenId, mTargetCell[0], mTargetCell[1]);
            // A dropped shortcut always takes a single 1x1 cell.
            addInScreen(view, CONTAINER_DESKTOP, screenId, mTargetCell[0], mTargetCell[1], 1, 1);
            animateDropped(d, view);
            return;
        }
        // Other kinds of item are not placed here.
        d.deferDragViewCleanupPostAnimation = false;
    }

    private void animateDropped(DragObject d, View cell) {
        if (d.dragView != null) {
            // The drag view stays until its animation into the cell ends; without a drag view, the
            // hidden cell is shown at once.
            d.deferDragViewCleanupPostAnimation = true;
            mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, cell, null);
        } else {
            cell.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * The drag of one of this workspace's items ended: when it went elsewhere its view leaves the
     * page; when it failed the view shows again at its old place.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        View cell = mDragCell;
        if (cell != null) {
            if (success && target != this) {
                CellLayout layout = getParentCellLayoutForView(cell);
                if (layout != null) {
                    layout.removeView(cell);
                }
                if (cell instanceof DropTarget && mDragController != null) {
                    mDragController.removeDropTarget((DropTarget) cell);
                }
            } else if (!success || d.cancelled) {
                cell.setVisibility(View.VISIBLE);
            }
        }
        // Cleared in every case, so the next drag starts without stale state.
        mDragCell = null;
        mDragSourceLayout = null;
        mDragOutline = null;
    }

    // ---------------------------------------------------------------- gestures

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A recognised gesture takes the touch away from the children and from paging.
        if (detectVerticalGesture(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also watched here, for touches that reach the workspace directly because no child took
        // them.
        detectVerticalGesture(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Watches the touch for a vertical swipe on the home page: one finger down runs the swipe-down
     * action (when mSwipeGestureOn), two fingers up or down run the two-finger actions (when
     * sTwoFingersUpDownOn). Returns true when a gesture has just run.
     */
    private boolean detectVerticalGesture(MotionEvent ev) {
        // Gestures are ignored outside the normal state.
        if (mState != State.NORMAL) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mGestureDownX = ev.getX();
                mGestureDownY = ev.getY();
                mGesturePointers = 1;
                mGestureHandled = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Counts the most fingers seen during this touch, so lifting one finger early
                // still counts as two.
                mGesturePointers = Math.max(mGesturePointers, ev.getPointerCount());
                break;
            case MotionEvent.ACTION_MOVE: {
                // One gesture per touch, and none once the pages are scrolling.
                if (mGestureHandled || mTouchState == TOUCH_STATE_SCROLLING) {
                    break;
                }
                float dx = ev.getX() - mGestureDownX;
                float dy = ev.getY() - mGestureDownY;
                // A swipe needs mGestureDistance vertically and at least twice the horizontal
                // movement. For example, dy 220 with dx 100 runs, but with dx 120 it does not.
                if (Math.abs(dy) < mGestureDistance || Math.abs(dy) < 2 * Math.abs(dx)) {
                    break;
                }
                Context context = getContext();
                int action = 0;
                String key = null;
                if (mGesturePointers >= 2) {
                    if (sTwoFingersUpDownOn) {
                        // A negative dy is an upward swipe in view coordinates.
                        key = dy < 0 ? "pref_guesture_two_fingers_up" : "pref_guesture_two_fingers_down";
                        action = dy < 0 ? SettingData.getGuestureTwoFingersUp(context)
                                : SettingData.getGuestureTwoFingersDown(context);
                    }
                } else if (dy > 0 && mSwipeGestureOn) {
                    key = "pref_guesture_swipe_down";
                    action = SettingData.getGuestureSwipeDown(context);
                }
                // Action 0 means nothing is set, so the touch carries on as usual.
                if (action != 0) {
                    mGestureHandled = true;
                    performGestureAction(action, key);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /** Runs a gesture action; actions the home page cannot run here are ignored. */
    private void performGestureAction(int action, String key) {
        if (mLauncher == null) {
            return;
        }
        switch (action) {
            case ACTION_SHOW_NOTIFICATIONS:
                try {
                    // The statusbar service and expandNotificationsPanel are hidden platform APIs
                    // reached by reflection; any failure is only logged.
                    Object statusBar = mLauncher.getSystemService("statusbar");
                    statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
                } catch (Exception e) {
                    Log.w(TAG, "Cannot open the notifications", e);
                }
                break;
            case ACTION_LAUNCHER_SETTINGS:
                LauncherSetting.startLauncherSetting(mLauncher);
                break;
            case ACTION_OPEN_DRAWER:
                mLauncher.showAllApps(true);
                break;
            case ACTION_OPEN_APP: {
                // Reads the app saved for this gesture under its key plus "_string". Both the
                // package and the class are needed.
                String[] app = GestureActionUtil.initStringData(SettingData.getNotificationAppsPkg(mLauncher, key + "_string"));
                if (app != null && app.length >= 2) {
                    AppUtil.openPackageAndClassname(mLauncher, app[0], app[1]);
                }
                break;
            }
            case ACTION_EDIT_MODE:
                mLauncher.showOverviewMode(true);
                break;
            case ACTION_CHANGE_WALLPAPER:
                try {
                    // A chooser with no title; if no app can set the wallpaper, the failure is
                    // logged.
                    mLauncher.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
                } catch (Exception e) {
                    Log.w(TAG, "No wallpaper picker", e);
                }
                break;
            case ACTION_HIDDEN_APPS:
                // As from the drawer menu: a locked list asks for the unlock pattern first (1101).
                if (SettingData.getCommonLockHiddenApp(mLauncher)
                        && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(mLauncher))) {
                    UnlockPatternActivity.startUnlockActivity(mLauncher, 1101, null, null);
                } else {
                    // When the list is not locked or no pattern is saved, it opens directly with
                    // request code 1001.
                    HideAppsShowActivity.startActivity(mLauncher, 1001);
                }
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- paging

    @Override
    protected void onPageBeginMoving() {
        super.onPageBeginMoving();
        // Hardware layers make page scrolling cheaper; they are removed when the pages stop moving
        // to free their memory.
        for (CellLayout cl : getDesktopPages()) {
            cl.enableHardwareLayer(true);
        }
    }

    @Override
    protected void onPageEndMoving() {
        super.onPageEndMoving();
        for (CellLayout cl : getDesktopPages()) {
            cl.enableHardwareLayer(false);
        }
    }
}
