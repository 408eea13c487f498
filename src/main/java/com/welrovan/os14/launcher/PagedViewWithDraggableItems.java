package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link PagedView} whose items can be dragged out: a long-press on an item, or a mostly
 * upward move that starts on one, calls {@link #beginDragging(View)}, which subclasses extend to
 * hand the item to the drag controller.
 */
public abstract class PagedViewWithDraggableItems extends PagedView
        implements View.OnLongClickListener, View.OnTouchListener {

    /**
     * True while an iOS-style long-press is held in the drawer; the drawer's tab host then takes
     * every touch so the pages cannot scroll. Cleared when that touch ends or is taken away.
     */
    public static boolean isLongClickIOS;

    protected Launcher mLauncher;
    private View mLastTouchedItem;
    private boolean mIsDragging;
    private boolean mIsDragEnabled;
    /** Minimum ratio of vertical to horizontal motion that starts a drag instead of a scroll. */
    private float mDragSlopeThreshold = 1.5f;
    private final Rect mTempRect = new Rect();

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Outside a Launcher context mLauncher stays null, and onLongClick then never starts a
        // drag.
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
    }

    /** Returns true when this call started the drag, false when one was already running. */
    protected boolean beginDragging(View v) {
        boolean wasDragging = mIsDragging;
        mIsDragging = true;
        return !wasDragging;
    }

    protected void cancelDragging() {
        mIsDragging = false;
        mLastTouchedItem = null;
        mIsDragEnabled = false;
    }

    private void handleTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts clean, then re-enables dragging and remembers the item under
                // the finger for a later vertical move.
                cancelDragging();
                mIsDragEnabled = true;
                mLastTouchedItem = findItemAt(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Checked only before the pager starts scrolling and while no drag runs, so a
                // sideways swipe never turns into a drag.
                if (mTouchState != TOUCH_STATE_SCROLLING && !mIsDragging && mIsDragEnabled) {
                    determineDraggingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isLongClickIOS = false;
                break;
        }
    }

    /** The item (a view whose tag is an ItemInfo) under the given point of the current page. */
    private View findItemAt(float x, float y) {
        View page = getPageAt(mCurrentPage);
        if (!(page instanceof ViewGroup)) {
            return null;
        }
        // Adds this view's scroll to turn the touch point into content coordinates.
        return findItemIn((ViewGroup) page, (int) (x + getScrollX()), (int) (y + getScrollY()), page.getLeft(), page.getTop());
    }

    private View findItemIn(ViewGroup group, int x, int y, int offsetX, int offsetY) {
        // Walks the children last to first so that the child drawn on top wins where views
        // overlap.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            int left = offsetX + child.getLeft();
            int top = offsetY + child.getTop();
            mTempRect.set(left, top, left + child.getWidth(), top + child.getHeight());
            if (!mTempRect.contains(x, y)) {
                continue;
            }
            if (child.getTag() instanceof ItemInfo) {
                return child;
            }
            if (child instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) child;
                // The hit child's left and top become the offset for its own children, and its
                // scroll is added to the point.
                View found = findItemIn(g, x + g.getScrollX(), y + g.getScrollY(), left, top);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the item's own click and long-press handling still run after it is
        // recorded.
        mLastTouchedItem = v;
        mIsDragEnabled = true;
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-presses that do not come from touch are ignored.
        if (!v.isInTouchMode()) {
            return false;
        }
        // Return early if we are still animating the pages
        if (mNextPage != INVALID_PAGE) {
            return false;
        }
        // Items are only dragged while the drawer or the edit-mode tray is on screen.
        if (mLauncher == null || !(mLauncher.isAllAppsVisible()
                || (mLauncher.mWorkspace != null && mLauncher.mWorkspace.isInOverviewMode()))) {
            return false;
        }
        if (Utilities.IS_IOS_LAUNCHER) {
            isLongClickIOS = true;
        }
        return beginDragging(v);
    }

    @Override
    protected void determineScrollingStart(MotionEvent ev) {
        // Once a drag has begun, the pager does not try to start a scroll.
        if (!mIsDragging) {
            super.determineScrollingStart(ev);
        }
    }

    /** Starts a drag of the touched item when the finger moves mostly vertically. */
    protected void determineDraggingStart(MotionEvent ev) {
        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
        if (pointerIndex == -1) {
            return;
        }
        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);
        final int xDiff = (int) Math.abs(x - mLastMotionX);
        final int yDiff = (int) Math.abs(y - mLastMotionY);
        boolean yMoved = yDiff > mTouchSlop;
        // xDiff of 0 counts as vertical and avoids dividing by zero. Both diffs are absolute, so
        // up and down count alike. With the default 1.5, yDiff 30 over xDiff 20 is exactly 1.5 and
        // does not start a drag; 31 over 20 does.
        boolean isUpwardMotion = xDiff == 0 || (yDiff / (float) xDiff) > mDragSlopeThreshold;
        // A move that began over no item never starts a drag.
        if (isUpwardMotion && yMoved && mLastTouchedItem != null) {
            beginDragging(mLastTouchedItem);
            cancelCurrentPageLongPress();
        }
    }

    public void setDragSlopeThreshold(float dragSlopeThreshold) {
        mDragSlopeThreshold = dragSlopeThreshold;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelDragging();
        // Also cleared here, in case the view is detached before an up or cancel event reaches it.
        isLongClickIOS = false;
        super.onDetachedFromWindow();
    }
}
