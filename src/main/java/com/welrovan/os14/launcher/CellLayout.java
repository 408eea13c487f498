/*
 * Keeps a grid of item cells and the map of which cells are taken. Items enter through
 * addViewToCellLayout and leave through the remove overrides, and each of these updates mOccupied
 * along with the child container. The vacancy searches read mOccupied to place new or dragged
 * items. onMeasure splits the inner area into equal cells and passes the sizes to the container,
 * which turns each item's cell and span into a pixel box through LayoutParams.setup.
 * animateChildToPosition moves an item either for good, updating mOccupied and its ItemInfo, or
 * for now, using mTmpOccupied and the temporary cell in its params.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * One page of the home screen (or the dock): a grid of mCountX x mCountY cells. Its items sit in
 * a {@link ShortcutAndWidgetContainer} (child 0) with {@link LayoutParams} naming their cells;
 * mOccupied[x][y] tells which cells are taken. In overview mode a translucent panel is drawn
 * behind the grid with the alpha set by {@link #setBackgroundAlpha(float)}.
 */
public class CellLayout extends ViewGroup {
    /**
     * Columns and rows; both are 4 until setGridSize replaces them and reallocates both occupancy
     * maps.
     */
    protected int mCountX;
    protected int mCountY;
    /**
     * Indexed [column][row]; a cell is true while some item's span covers it, kept in step by the
     * add and remove overrides.
     */
    protected boolean[][] mOccupied;
    /**
     * Scratch map for moves that are not permanent, so trial moves in animateChildToPosition leave
     * mOccupied untouched.
     */
    protected boolean[][] mTmpOccupied;

    /**
     * Pixel size of one cell, set in onMeasure; all four values are 0 until the first measure
     * pass.
     */
    protected int mCellWidth;
    protected int mCellHeight;
    protected int mWidthGap;
    protected int mHeightGap;

    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;
    private boolean mIsHotseat;
    private float mBackgroundAlpha;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBackgroundRect = new RectF();
    private final float mBackgroundRadius;
    /**
     * The running move animator for each item's params, so a new move of the same item can cancel
     * the old one first.
     */
    private final HashMap<LayoutParams, Animator> mReorderAnimators = new HashMap<>();
    /**
     * Scratch point shared by findNearestVacantArea and visualizeDropLocation.
     */
    private final int[] mTmpPoint = new int[2];
    /** Picture of a dragged item drawn faintly where it would land, or null. */
    private Bitmap mDropOutline;
    private final Rect mDropOutlineRect = new Rect();
    private final Paint mDropOutlinePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default; this is needed for the panel and the drop outline
        // to be drawn.
        setWillNotDraw(false);
        // Lets children draw into the padding instead of being clipped at its edge.
        setClipToPadding(false);
        mCountX = 4;
        mCountY = 4;
        mOccupied = new boolean[mCountX][mCountY];
        mTmpOccupied = new boolean[mCountX][mCountY];
        // Corner radius of the overview panel: 12 dp, converted to pixels with the screen density.
        mBackgroundRadius = 12 * getResources().getDisplayMetrics().density;
        mBackgroundPaint.setColor(0x66FFFFFF);

        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        // Cell sizes are still 0 here; onMeasure sends the real values later.
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap, mCountX, mCountY);
        addView(mShortcutsAndWidgets);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        // The new arrays start all false, so every old mark is discarded before the loop below
        // rebuilds the map.
        mOccupied = new boolean[mCountX][mCountY];
        mTmpOccupied = new boolean[mCountX][mCountY];
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap, mCountX, mCountY);
        // Items added before the resize keep their cells when these still exist.
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++) {
            markCellsAsOccupiedForView(mShortcutsAndWidgets.getChildAt(i), mOccupied);
        }
        requestLayout();
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public int getCellWidth() {
        return mCellWidth;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public void setIsHotseat(boolean isHotseat) {
        mIsHotseat = isHotseat;
        mShortcutsAndWidgets.setInvertIfRtl(isHotseat);
    }

    public boolean isHotseat() {
        return mIsHotseat;
    }

    // ---------------------------------------------------------------- children

    /**
     * Adds an item at the cells in params; returns false (and adds nothing) when its cell lies
     * outside the grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        final LayoutParams lp = params;
        // The hotseat flag is passed on before the item is added, so its first layout already uses
        // it.
        if (child instanceof BubbleTextView) {
            BubbleTextView bubbleChild = (BubbleTextView) child;
            bubbleChild.setIsHotseat(mIsHotseat);
        }
        // Only the start cell is checked; a span may still run past the edge, and markCellsForView
        // clips such spans at the grid border.
        if (lp.cellX >= 0 && lp.cellX <= mCountX - 1 && lp.cellY >= 0 && lp.cellY <= mCountY - 1) {
            // A span below 0 means the whole grid.
            if (lp.cellHSpan < 0) {
                lp.cellHSpan = mCountX;
            }
            if (lp.cellVSpan < 0) {
                lp.cellVSpan = mCountY;
            }
            child.setId(childId);
            mShortcutsAndWidgets.addView(child, index, lp);
            // With markCells false, the caller is responsible for updating the occupancy map.
            if (markCells) {
                markCellsAsOccupiedForView(child);
            }
            return true;
        }
        return false;
    }

    /** The item covering cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        return mShortcutsAndWidgets.getChildAt(x, y);
    }

    @Override
    public void removeAllViews() {
        // The remove overrides act on the container, which holds the items; CellLayout's own only
        // child is the container.
        clearOccupiedCells();
        mShortcutsAndWidgets.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        // Does nothing when there are no items, so the map is not cleared for no reason.
        if (mShortcutsAndWidgets.getChildCount() > 0) {
            clearOccupiedCells();
            mShortcutsAndWidgets.removeAllViewsInLayout();
        }
    }

    @Override
    public void removeView(View view) {
        // Cells must be freed before removal: markCellsAsUnoccupiedForView skips views whose
        // parent is no longer the container.
        markCellsAsUnoccupiedForView(view);
        mShortcutsAndWidgets.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        markCellsAsUnoccupiedForView(mShortcutsAndWidgets.getChildAt(index));
        mShortcutsAndWidgets.removeViewAt(index);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsAsUnoccupiedForView(view);
        mShortcutsAndWidgets.removeViewInLayout(view);
    }

    @Override
    public void removeViews(int start, int count) {
        // Reads the children at these indices before removing them, while they are still attached
        // and their indices still hold.
        for (int i = start; i < start + count; i++) {
            markCellsAsUnoccupiedForView(mShortcutsAndWidgets.getChildAt(i));
        }
        mShortcutsAndWidgets.removeViews(start, count);
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        for (int i = start; i < start + count; i++) {
            markCellsAsUnoccupiedForView(mShortcutsAndWidgets.getChildAt(i));
        }
        mShortcutsAndWidgets.removeViewsInLayout(start, count);
    }

    /** The items sorted by row, then by column. */
    public ArrayList<View> getAllChildInReadingOrder() {
        ArrayList<View> list = new ArrayList<>();
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++) {
            list.add(mShortcutsAndWidgets.getChildAt(i));
        }
        // The key is row * columns + column; with 4 columns, cell (3,1) gives 7 and cell (1,2)
        // gives 9, so (3,1) comes first. The sort is stable, so items on the same cell keep their
        // child order.
        Collections.sort(list, (a, b) -> {
            LayoutParams la = (LayoutParams) a.getLayoutParams();
            LayoutParams lb = (LayoutParams) b.getLayoutParams();
            int ia = la.cellY * mCountX + la.cellX;
            int ib = lb.cellY * mCountX + lb.cellX;
            return Integer.compare(ia, ib);
        });
        return list;
    }

    // ---------------------------------------------------------------- occupied cells

    private void clearOccupiedCells() {
        for (int x = 0; x < mCountX; x++) {
            for (int y = 0; y < mCountY; y++) {
                mOccupied[x][y] = false;
            }
        }
    }

    public void markCellsAsOccupiedForView(View view) {
        markCellsAsOccupiedForView(view, mOccupied);
    }

    /** Marks the view's cells taken in occupied; a null view, or one not in this layout, is skipped. */
    public void markCellsAsOccupiedForView(View view, boolean[][] occupied) {
        // The parent check keeps a stale or foreign view from changing this grid's map.
        if (view == null || view.getParent() != mShortcutsAndWidgets) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, occupied, true);
    }

    public void markCellsAsUnoccupiedForView(View view) {
        markCellsAsUnoccupiedForView(view, mOccupied);
    }

    /** Frees the view's cells in occupied; a null view, or one not in this layout, is skipped. */
    public void markCellsAsUnoccupiedForView(View view, boolean[][] occupied) {
        if (view == null || view.getParent() != mShortcutsAndWidgets) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, occupied, false);
    }

    private void markCellsForView(int cellX, int cellY, int spanX, int spanY, boolean[][] occupied, boolean value) {
        // A negative start cell marks nothing. The loops stop at the grid edge: cellX 3 with span
        // 2 in 4 columns marks only column 3.
        if (cellX < 0 || cellY < 0) {
            return;
        }
        for (int x = cellX; x < cellX + spanX && x < mCountX; x++) {
            for (int y = cellY; y < cellY + spanY && y < mCountY; y++) {
                occupied[x][y] = value;
            }
        }
    }

    public boolean isOccupied(int x, int y) {
        if (x < mCountX && y < mCountY && x >= 0 && y >= 0) {
            return mOccupied[x][y];
        }
        // An out-of-range cell throws instead of returning false.
        throw new RuntimeException("Position exceeds the bound of this CellLayout");
    }

    /**
     * Finds the first free area of spanX x spanY cells, scanning rows from the top; its cell goes
     * into cellXY (when not null).
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        return findCellForSpanIgnoring(cellXY, spanX, spanY, null);
    }

    /** As {@link #findCellForSpan}, counting the cells of ignoreView as free. */
    public boolean findCellForSpanIgnoring(int[] cellXY, int spanX, int spanY, View ignoreView) {
        // Frees ignoreView's cells only for the search, then marks them again; a null ignoreView
        // is skipped in both calls.
        markCellsAsUnoccupiedForView(ignoreView, mOccupied);
        boolean found = findVacantCell(cellXY, spanX, spanY, mCountX, mCountY, mOccupied);
        markCellsAsOccupiedForView(ignoreView, mOccupied);
        return found;
    }

    /** Same search as {@link #findCellForSpan}. */
    public boolean getVacantCell(int[] vacant, int spanX, int spanY) {
        return findVacantCell(vacant, spanX, spanY, mCountX, mCountY, mOccupied);
    }

    static boolean findVacantCell(int[] vacant, int spanX, int spanY, int xCount, int yCount, boolean[][] occupied) {
        // Rows are the outer loop, so the first match is the topmost and, within that row, the
        // leftmost. With a 2 x 2 span on a 4 x 4 grid, the start cells tried are (0,0), (1,0),
        // (2,0) and then (0,1). A span larger than the grid finds nothing.
        for (int y = 0; y + spanY <= yCount; y++) {
            for (int x = 0; x + spanX <= xCount; x++) {
                boolean available = true;
                // The break only leaves the row loop; the available test in this loop's condition
                // then ends the column loop.
                for (int i = x; i < x + spanX && available; i++) {
                    for (int j = y; j < y + spanY; j++) {
                        if (occupied[i][j]) {
                            available = false;
                            break;
                        }
                    }
                }
                if (available) {
                    if (vacant != null) {
                        vacant[0] = x;
                        vacant[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The free area of spanX x spanY cells whose centre is nearest the pixel (pixelX, pixelY),
     * ignoring the cells of ignoreView; result gets {-1, -1} when there is none.
     */
    public int[] findNearestVacantArea(int pixelX, int pixelY, int spanX, int spanY, View ignoreView, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        markCellsAsUnoccupiedForView(ignoreView, mOccupied);
        // With strict less-than below, the first area found wins a tie, which is the topmost and
        // then the leftmost.
        double bestDistance = Double.MAX_VALUE;
        result[0] = -1;
        result[1] = -1;
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                boolean available = true;
                for (int i = x; i < x + spanX && available; i++) {
                    for (int j = y; j < y + spanY; j++) {
                        if (mOccupied[i][j]) {
                            available = false;
                            break;
                        }
                    }
                }
                if (!available) {
                    continue;
                }
                // Distance is measured from the pixel to the candidate area's centre, not to its
                // top-left cell.
                regionToCenterPoint(x, y, spanX, spanY, mTmpPoint);
                double distance = Math.hypot(mTmpPoint[0] - pixelX, mTmpPoint[1] - pixelY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    result[0] = x;
                    result[1] = y;
                }
            }
        }
        // Restores ignoreView's cells, which were freed for the search.
        markCellsAsOccupiedForView(ignoreView, mOccupied);
        return result;
    }

    /** The cell under the pixel (x, y) of this layout, clamped to the grid. */
    public void pointToCellExact(int x, int y, int[] result) {
        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();
        // Math.max(1, ...) avoids dividing by zero before the first measure. Integer division
        // truncates toward zero; with no padding and 100 px cells, x = 250 gives column 2, and x =
        // -30 gives 0. Larger negative values are caught by the clamp below.
        result[0] = (x - hStartPadding) / Math.max(1, mCellWidth + mWidthGap);
        result[1] = (y - vStartPadding) / Math.max(1, mCellHeight + mHeightGap);
        result[0] = Math.max(0, Math.min(result[0], mCountX - 1));
        result[1] = Math.max(0, Math.min(result[1], mCountY - 1));
    }

    /** The pixel centre of the area starting at cell (cellX, cellY). */
    public void regionToCenterPoint(int cellX, int cellY, int spanX, int spanY, int[] result) {
        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();
        // Example: padding 10, cell width 100, gap 0, cellX 1, spanX 2 gives 10 + 100 + 200 / 2 =
        // 210.
        result[0] = hStartPadding + cellX * (mCellWidth + mWidthGap)
                + (spanX * mCellWidth + (spanX - 1) * mWidthGap) / 2;
        result[1] = vStartPadding + cellY * (mCellHeight + mHeightGap)
                + (spanY * mCellHeight + (spanY - 1) * mHeightGap) / 2;
    }

    /**
     * Sets the item's span: widgets (item types 4 and 5) keep theirs, limited to the grid; every
     * other item takes one cell.
     */
    public void calculateSpans(ItemInfo info) {
        // Example: a span of 6 on a 4-column grid becomes 4, and a span of 0 becomes 1.
        if (info.itemType == 4 || info.itemType == 5) {
            info.spanX = Math.max(1, Math.min(info.spanX, mCountX));
            info.spanY = Math.max(1, Math.min(info.spanY, mCountY));
        } else {
            info.spanX = 1;
            info.spanY = 1;
        }
    }

    // ---------------------------------------------------------------- animation

    /**
     * Moves child to cell (cellX, cellY) over duration ms after delay ms. When permanent, the item
     * info takes the new cell; when adjustOccupied, the occupied map follows the move.
     */
    public boolean animateChildToPosition(final View child, int cellX, int cellY, int duration, int delay,
            boolean permanent, boolean adjustOccupied) {
        ShortcutAndWidgetContainer clc = getShortcutsAndWidgets();
        // Permanent moves update the real map; temporary ones work on mTmpOccupied.
        boolean[][] occupied = mOccupied;
        if (!permanent) {
            occupied = mTmpOccupied;
        }
        // Returns false when child is not one of this layout's items.
        if (clc.indexOfChild(child) == -1) {
            return false;
        }
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final ItemInfo info = child.getTag() instanceof ItemInfo ? (ItemInfo) child.getTag() : null;

        // Cancelling the old move sets its cancelled flag, so its end handler neither locks the
        // params nor removes this new entry.
        Animator running = mReorderAnimators.remove(lp);
        if (running != null) {
            running.cancel();
        }

        // The current pixel position is saved before setupLp recomputes lp.x and lp.y for the
        // target cell.
        final int oldX = lp.x;
        final int oldY = lp.y;
        if (adjustOccupied) {
            // Freeing before marking matters when the old and new areas overlap. Moving a 2-wide
            // item from column 0 to column 1 shares column 1, and freeing after marking would
            // clear that column.
            markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, occupied, false);
            markCellsForView(cellX, cellY, lp.cellHSpan, lp.cellVSpan, occupied, true);
        }
        // Locked, so that setup fills in x and y for the new cell; setup leaves them alone while
        // unlocked.
        lp.isLockedToGrid = true;
        if (permanent) {
            lp.cellX = cellX;
            lp.cellY = cellY;
            if (info != null) {
                info.cellX = cellX;
                info.cellY = cellY;
            }
        } else {
            lp.tmpCellX = cellX;
            lp.tmpCellY = cellY;
            lp.useTmpCoords = true;
        }
        clc.setupLp(lp);
        // Unlocked, so that layout passes during the animation keep the animated x and y.
        lp.isLockedToGrid = false;
        final int newX = lp.x;
        final int newY = lp.y;

        // Puts the old position back so the animation starts where the item is now.
        lp.x = oldX;
        lp.y = oldY;

        // Nothing to animate when the view does not actually move.
        if (oldX == newX && oldY == newY) {
            // No animator will run to lock the params again, so it is done here.
            lp.isLockedToGrid = true;
            return true;
        }

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        mReorderAnimators.put(lp, va);
        // Blends the old and new positions by the animated fraction; r = 0.5 with oldX 0 and newX
        // 200 gives 100.
        va.addUpdateListener(animation -> {
            float r = (Float) animation.getAnimatedValue();
            lp.x = (int) ((1 - r) * oldX + r * newX);
            lp.y = (int) ((1 - r) * oldY + r * newY);
            child.requestLayout();
        });
        va.addListener(new AnimatorListenerAdapter() {
            boolean cancelled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled move was replaced by a newer one, which now owns the params.
                if (!cancelled) {
                    // Locking again makes later layouts place the item from its cell instead of
                    // its last animated pixels.
                    lp.isLockedToGrid = true;
                    child.requestLayout();
                }
                // The entry is removed only if it still belongs to this animation, not to a newer
                // move.
                if (mReorderAnimators.get(lp) == animation) {
                    mReorderAnimators.remove(lp);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });
        va.setStartDelay(delay);
        va.start();
        return true;
    }

    // ---------------------------------------------------------------- look

    /** Alpha (0..1) of the panel drawn behind the grid, shown in overview mode. */
    public void setBackgroundAlpha(float alpha) {
        // Redraws only when the value changes.
        if (mBackgroundAlpha != alpha) {
            mBackgroundAlpha = alpha;
            invalidate();
        }
    }

    public float getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    public void enableHardwareLayer(boolean hasLayer) {
        // The layer is set on the container, which draws every item.
        mShortcutsAndWidgets.setLayerType(hasLayer ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        mShortcutsAndWidgets.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        mShortcutsAndWidgets.setChildrenDrawnWithCacheEnabled(enabled);
    }

    /**
     * Shows the outline of a dragged item centred on the area that starts at cell (cellX, cellY);
     * a null outline clears it.
     */
    public void visualizeDropLocation(Bitmap outline, int cellX, int cellY, int spanX, int spanY) {
        // Stored even when null; onDraw draws no outline when this is null.
        mDropOutline = outline;
        if (outline != null) {
            regionToCenterPoint(cellX, cellY, spanX, spanY, mTmpPoint);
            // The outline is limited to the area's size and scaled into it. With spanX 2, 100 px
            // cells and no gap, a 250 px bitmap is drawn 200 px wide.
            int w = Math.min(outline.getWidth(), spanX * mCellWidth + (spanX - 1) * mWidthGap);
            int h = Math.min(outline.getHeight(), spanY * mCellHeight + (spanY - 1) * mHeightGap);
            // Setting right as left + w keeps the exact width when w is odd.
            mDropOutlineRect.set(mTmpPoint[0] - w / 2, mTmpPoint[1] - h / 2,
                    mTmpPoint[0] - w / 2 + w, mTmpPoint[1] - h / 2 + h);
        }
        invalidate();
    }

    public void clearDragOutlines() {
        if (mDropOutline != null) {
            mDropOutline = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBackgroundAlpha > 0.0f) {
            // The panel's full alpha is 0x66, scaled by mBackgroundAlpha; 0.5 gives 51.
            int baseAlpha = 0x66;
            mBackgroundPaint.setAlpha((int) (baseAlpha * mBackgroundAlpha));
            mBackgroundRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(mBackgroundRect, mBackgroundRadius, mBackgroundRadius, mBackgroundPaint);
        }
        if (mDropOutline != null) {
            // The outline is drawn at half opacity.
            mDropOutlinePaint.setAlpha(0x80);
            canvas.drawBitmap(mDropOutline, null, mDropOutlineRect, mDropOutlinePaint);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once instead of waiting to see whether a scroll
        // starts.
        return false;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        // View.cancelLongPress affects only this view, so the cancel is passed to each direct
        // child.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).cancelLongPress();
        }
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // The inner size, never below 0 when the padding exceeds the spec size.
        int childWidthSize = Math.max(0, widthSpecSize - getPaddingLeft() - getPaddingRight());
        int childHeightSize = Math.max(0, heightSpecSize - getPaddingTop() - getPaddingBottom());

        // Cells share the space evenly; no gaps between them.
        mWidthGap = 0;
        mHeightGap = 0;
        // Integer division drops the remainder: 1000 px over 3 columns gives 333 px cells and
        // leaves 1 px unused.
        mCellWidth = mCountX > 0 ? childWidthSize / mCountX : 0;
        mCellHeight = mCountY > 0 ? childHeightSize / mCountY : 0;
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap, mCountX, mCountY);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each direct child is measured to the full inner area.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childheightMeasureSpec);
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child is placed at the padding origin and fills the inner area, so the
            // container's coordinates start at the first cell.
            child.layout(getPaddingLeft(), getPaddingTop(),
                    r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // These overrides make items added with other params get cell params with a 1 x 1 span.
        return new CellLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout.LayoutParams(p);
    }

    /**
     * Where an item sits: its cell (cellX, cellY) and span (cellHSpan x cellVSpan); x, y, width and
     * height are the pixel box computed from them by {@link #setup}.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        /** Cell used instead of cellX/cellY while useTmpCoords is set (a temporary move). */
        public int tmpCellX;
        public int tmpCellY;
        public boolean useTmpCoords;
        public int cellHSpan;
        public int cellVSpan;
        /** When false, setup leaves x and y alone (they are being animated). */
        public boolean isLockedToGrid = true;
        public int x;
        public int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        /**
         * Copies the cell and span only; the temporary cell, the lock and x and y keep their
         * defaults.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            this.cellX = source.cellX;
            this.cellY = source.cellY;
            this.cellHSpan = source.cellHSpan;
            this.cellVSpan = source.cellVSpan;
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // The base size is MATCH_PARENT; the real size comes from setup.
            super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap,
                boolean invertHorizontally, int colCount) {
            // While unlocked, the whole box, including width and height, is left unchanged.
            if (isLockedToGrid) {
                final int myCellHSpan = cellHSpan;
                final int myCellVSpan = cellVSpan;
                int myCellX = useTmpCoords ? tmpCellX : cellX;
                int myCellY = useTmpCoords ? tmpCellY : cellY;
                if (invertHorizontally) {
                    // Mirrors the column: on 4 columns, cell 0 with span 1 becomes 3, and with
                    // span 2 it becomes 2.
                    myCellX = colCount - myCellX - cellHSpan;
                }
                // Example: span 2, 100 px cells, no gap and no margins give 200 px.
                width = myCellHSpan * cellWidth + ((myCellHSpan - 1) * widthGap) - leftMargin - rightMargin;
                height = myCellVSpan * cellHeight + ((myCellVSpan - 1) * heightGap) - topMargin - bottomMargin;
                x = myCellX * (cellWidth + widthGap) + leftMargin;
                y = myCellY * (cellHeight + heightGap) + topMargin;
            }
        }

        @Override
        public String toString() {
            return "(" + this.cellX + ", " + this.cellY + ")";
        }
    }
}
