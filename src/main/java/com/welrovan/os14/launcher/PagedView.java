/*
 * A horizontally paging container: each child is one page, laid out side by side, and the scroll x
 * decides which page shows. Touch flows from onInterceptTouchEvent, which decides when a sideways
 * drag starts, to onTouchEvent, which moves the pages with scrollBy and on release picks a target
 * page for snapToPage. snapToPage starts the Scroller and records mNextPage; computeScroll then
 * drives scrollTo on each frame and, once the animation ends, makes mNextPage the current page and
 * fills the pages around it. scrollTo clamps to the page range, hands any excess to the
 * over-scroll hooks and feeds the PageIndicator. Page content is built lazily and only after
 * setDataIsReady, through invalidatePageData and loadAssociatedPages.
 */
package com.welrovan.os14.launcher;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A horizontally paging container: each child is one page, the user swipes or flings between
 * them and the view snaps to a page. Subclasses fill pages lazily through {@link #syncPages()} and
 * {@link #syncPageItems(int, boolean)}; only the pages around the current one (see
 * {@link #getAssociatedLowerPageBound(int)}) hold content. An optional {@link PageIndicator}
 * follows the scroll.
 */
public abstract class PagedView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
    /**
     * INVALID_PAGE in mNextPage means no snap target is pending; INVALID_POINTER in
     * mActivePointerId means no finger is being tracked.
     */
    protected static final int INVALID_PAGE = -1;
    protected static final int INVALID_POINTER = -1;

    /**
     * Snap durations in milliseconds, as handed to Scroller.startScroll.
     */
    protected static final int PAGE_SNAP_ANIMATION_DURATION = 550;
    protected static final int SLOW_PAGE_SNAP_ANIMATION_DURATION = 950;
    /**
     * With factor 2, acceleratedOverScroll reaches its full effect after half a screen of pull;
     * the damp factor caps dampedOverScroll at 14% of the view width.
     */
    private static final float OVERSCROLL_ACCELERATE_FACTOR = 2f;
    private static final float OVERSCROLL_DAMP_FACTOR = 0.14f;
    /**
     * Both are fractions of the page width used on release: past 0.33 a fling against the drag
     * returns to the start page; past 0.4 a slow drag alone changes page.
     */
    private static final float RETURN_TO_ORIGINAL_PAGE_THRESHOLD = 0.33f;
    private static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;
    /**
     * Velocities in dp per second; the constructor multiplies them by the density to get pixels
     * per second, the unit the VelocityTracker reports here.
     */
    private static final int FLING_THRESHOLD_VELOCITY = 500;
    private static final int MIN_SNAP_VELOCITY = 1500;
    private static final int MIN_FLING_VELOCITY = 250;

    /**
     * Touch states; on ACTION_UP, PREV_PAGE snaps one page back and NEXT_PAGE one page forward,
     * SCROLLING picks the page from the drag and REST counts as a tap.
     */
    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;
    protected static final int TOUCH_STATE_PREV_PAGE = 2;
    protected static final int TOUCH_STATE_NEXT_PAGE = 3;

    /**
     * mCurrentPage is the page the view rests on; mNextPage is the target of a running snap, and
     * getNextPage prefers it.
     */
    protected int mCurrentPage;
    protected int mNextPage = INVALID_PAGE;
    protected int mCellCountX;
    protected int mCellCountY;
    /** Set by subclasses once their data is loaded; page data is only built after that. */
    protected boolean mIsDataReady;
    /**
     * Guarded by pageBeginMoving and pageEndMoving so their hooks and the indicator run once per
     * movement.
     */
    protected boolean mIsPageMoving;
    /**
     * Reused by dispatchDraw on each frame rather than a new array.
     */
    protected int[] mTempVisiblePagesRange = new int[2];
    protected boolean mFadeInAdjacentScreens = true;
    /**
     * When set, dispatchDraw draws every page for one frame and then clears it.
     */
    protected boolean mForceDrawAllChildrenNextFrame;
    protected PageIndicator mPageIndicator;
    /**
     * When false, loadAssociatedPages and the rebuild in invalidatePageData do nothing.
     */
    protected boolean mContentIsRefreshable = true;
    /**
     * One flag per page index; true means the page still needs syncPageItems. The list grows in
     * loadAssociatedPages when pages are added.
     */
    protected ArrayList<Boolean> mDirtyPageContent = new ArrayList<>();
    /**
     * When false, scrollTo just clamps at the first and last page and no over-scroll hook runs.
     */
    protected boolean mAllowOverScroll = true;
    /**
     * Reset to true on each down; cancelCurrentPageLongPress clears it so the current page's long
     * press is cancelled once per gesture.
     */
    protected boolean mAllowLongPress = true;
    /**
     * Extra gap between pages, added to each page slot.
     */
    protected int mPageSpacing;
    /**
     * The scroll x used for the screen centre in dispatchDraw: the real scroll inside the page
     * range, and the pulled-out position past an edge.
     */
    protected int mOverScrollX;
    /**
     * Scroll x of the last page, set by computePageScrolls.
     */
    protected int mMaxScrollX;
    /**
     * The last x asked of scrollTo before clamping; scrollBy and the snap deltas start from it so
     * a pull past an edge keeps adding up.
     */
    protected int mUnboundedScrollX;
    /**
     * Scroll x of each page index, rebuilt by computePageScrolls.
     */
    protected int[] mPageScrolls;
    protected Scroller mScroller;
    protected int mTouchState = TOUCH_STATE_REST;
    protected int mTouchSlop;
    protected float mDownMotionX;
    protected float mDownMotionY;
    protected float mLastMotionX;
    /**
     * The fraction of a pixel that the integer scrollBy dropped, carried into the next move so
     * slow drags are not lost.
     */
    protected float mLastMotionXRemainder;
    protected float mLastMotionY;
    /**
     * Sum of the absolute horizontal movement of the gesture; a release only counts as a fling
     * once this passes the touch slop.
     */
    protected float mTotalMotionX;
    protected int mActivePointerId = INVALID_POINTER;
    /**
     * Makes the next dispatchDraw call screenScrolled even when the screen centre did not change.
     */
    protected boolean mForceScreenScrolled;

    /**
     * Obtained on the first event of a gesture and recycled on up, cancel or in resetTouchState.
     */
    private VelocityTracker mVelocityTracker;
    private int mPagingTouchSlop;
    private int mMaximumVelocity;
    private int mFlingThresholdVelocity;
    private int mMinFlingVelocity;
    private int mMinSnapVelocity;
    private float mDensity;
    /**
     * Starts at -1 so the first draw with any other centre calls screenScrolled.
     */
    private int mLastScreenCenter = -1;
    /**
     * Set by snapToPage; computeScrollHelper fills the pages around the new page when the snap
     * ends. setCurrentPage clears it when it aborts a snap.
     */
    private boolean mDeferLoadAssociatedPagesUntilScrollCompletes;
    /**
     * onLayout puts the scroll back on the current page on the first layout and whenever the child
     * count differs from mChildCountOnLastLayout.
     */
    private boolean mFirstLayout = true;
    private int mChildCountOnLastLayout;
    /**
     * Holds the transition taken off by disablePagedViewAnimations until enablePagedViewAnimations
     * puts it back.
     */
    private LayoutTransition mPagedViewTransition;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHapticFeedbackEnabled(false);
        // The Scroller uses the ease-out interpolator below for every snap.
        mScroller = new Scroller(getContext(), new ScrollInterpolator());
        mCurrentPage = 0;
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mPagingTouchSlop = configuration.getScaledPagingTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mDensity = getResources().getDisplayMetrics().density;
        // E.g. at density 2 the fling threshold is 1000 px/s, the minimum fling 500 px/s and the
        // minimum snap velocity 3000 px/s.
        mFlingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY * mDensity);
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY * mDensity);
        mMinSnapVelocity = (int) (MIN_SNAP_VELOCITY * mDensity);
        // The view listens to its own child changes, so adding or removing a page updates the
        // indicator.
        setOnHierarchyChangeListener(this);
        // A ViewGroup skips its own onDraw by default; this turns that off.
        setWillNotDraw(false);
    }

    /** Eases the snap so it starts fast and slows into the page. */
    private static class ScrollInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            // f(t) = (t-1)^5 + 1 runs from 0 to 1; at t = 0.5 it is already 0.96875, so most of
            // the distance is covered early.
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    }

    // ---------------------------------------------------------------- pages

    public int getPageCount() {
        // Every child counts as a page.
        return getChildCount();
    }

    /** The page shown at {@code index}; subclasses that keep pages in another child order override this with {@link #indexToPage(int)}. */
    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /** Maps a page index to its child index. */
    protected int indexToPage(int index) {
        return index;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getNextPage() {
        // While a snap runs this is its target, so the indicator and the spoken description show
        // where the pages are going.
        return (mNextPage != INVALID_PAGE) ? mNextPage : mCurrentPage;
    }

    /** The pages turn back towards the first page and on towards the last one. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Judged from the snap target; e.g. with 3 pages and a snap to page 2 running, scrolling
        // towards higher pages reports false.
        return direction < 0 ? getNextPage() > 0 : getNextPage() < getPageCount() - 1;
    }

    public boolean isPageMoving() {
        return mIsPageMoving;
    }

    protected int validateNewPage(int newPage) {
        // Clamps to [0, count-1]; with no pages min gives -1 and max turns it into 0, so the
        // result is 0.
        return Math.max(0, Math.min(newPage, getPageCount() - 1));
    }

    public int getScrollForPage(int index) {
        // Out-of-range indexes and a call before the first layout give 0.
        if (mPageScrolls == null || index >= mPageScrolls.length || index < 0) {
            return 0;
        }
        return mPageScrolls[index];
    }

    /** Jumps to a page without animation. */
    public void setCurrentPage(int currentPage) {
        // A running snap is stopped; its deferred page load is dropped because the snap will not
        // end normally.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            mDeferLoadAssociatedPagesUntilScrollCompletes = false;
        }
        // With no pages mCurrentPage keeps its value.
        if (getChildCount() == 0) {
            return;
        }
        mCurrentPage = validateNewPage(currentPage);
        updateCurrentPageScroll();
        notifyPageSwitchListener();
        invalidate();
    }

    /** Puts the scroll position exactly on the current page. */
    protected void updateCurrentPageScroll() {
        int newX = 0;
        if (0 <= mCurrentPage && mCurrentPage < getPageCount()) {
            newX = getScrollForPage(mCurrentPage);
        }
        // The Scroller is marked finished at the same x so computeScroll does not animate the
        // pages away from it.
        scrollTo(newX, 0);
        mScroller.setFinalX(newX);
        mScroller.forceFinished(true);
    }

    protected void notifyPageSwitchListener() {
        if (mPageIndicator != null) {
            // Uses getNextPage, so during a snap the indicator already lights the target page.
            mPageIndicator.setActivePage(getNextPage());
        }
    }

    protected void pageBeginMoving() {
        // Called again during an ongoing movement (e.g. by a drag and then a snap) it does
        // nothing.
        if (!mIsPageMoving) {
            mIsPageMoving = true;
            if (mPageIndicator != null) {
                mPageIndicator.setScrolling(true);
            }
            onPageBeginMoving();
        }
    }

    protected void pageEndMoving() {
        // Only the first call after pageBeginMoving tells the indicator and the hook.
        if (mIsPageMoving) {
            mIsPageMoving = false;
            if (mPageIndicator != null) {
                mPageIndicator.setScrolling(false);
            }
            onPageEndMoving();
        }
    }

    /** Hook: the pages have started to move. */
    protected void onPageBeginMoving() {
    }

    /** Hook: the pages have come to rest. */
    protected void onPageEndMoving() {
    }

    // ---------------------------------------------------------------- page indicator

    public PageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    /** Attaches the indicator this view drives. */
    public void setPageIndicatorView(PageIndicator indicator) {
        mPageIndicator = indicator;
        // The indicator is hidden when there are zero or one pages.
        setPageIndicator(getPageCount() <= 1);
    }

    /**
     * Brings the indicator up to date with the page count and the current page; it is hidden
     * when there is only a single page. When none was attached, a PageIndicator sibling in the
     * parent is taken.
     */
    protected void setPageIndicator(boolean isSinglePage) {
        // The parent is searched only when no indicator is attached; the first PageIndicator child
        // wins. Before the view has a parent nothing is found, which is why onAttachedToWindow
        // calls this again.
        if (mPageIndicator == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof PageIndicator) {
                    mPageIndicator = (PageIndicator) parent.getChildAt(i);
                    break;
                }
            }
        }
        if (mPageIndicator != null) {
            mPageIndicator.setPageCount(getPageCount());
            mPageIndicator.setActivePage(getNextPage());
            // INVISIBLE keeps the indicator's space in the layout, so the pages do not shift when
            // it hides.
            mPageIndicator.setVisibility(isSinglePage ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent is known now, so a sibling indicator can be found.
        setPageIndicator(getPageCount() <= 1);
    }

    // ---------------------------------------------------------------- hierarchy

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Every child added through the hierarchy listener updates the indicator.
        onChildViewAdded(child, true);
    }

    /**
     * A page was added: it gets the scroll effects of its position on the next frame, and the
     * indicator is updated when {@code updateIndicator} is set.
     */
    public void onChildViewAdded(View child, boolean updateIndicator) {
        // The new page gets its scroll effects on the next frame even when the scroll has not
        // changed.
        mForceScreenScrolled = true;
        if (updateIndicator) {
            setPageIndicator(getPageCount() <= 1);
        }
        invalidate();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Removal is handled like an addition: effects are redone and the indicator recounts.
        mForceScreenScrolled = true;
        setPageIndicator(getPageCount() <= 1);
        invalidate();
    }

    /** Stops page add/remove animations, e.g. while all pages are rebuilt. */
    protected void disablePagedViewAnimations() {
        // Only a present transition is stored, so a second call in a row keeps the first stored
        // transition.
        LayoutTransition transition = getLayoutTransition();
        if (transition != null) {
            mPagedViewTransition = transition;
            setLayoutTransition(null);
        }
    }

    protected void enablePagedViewAnimations() {
        // Restores the stored transition once and forgets it.
        if (mPagedViewTransition != null) {
            setLayoutTransition(mPagedViewTransition);
            mPagedViewTransition = null;
        }
    }

    // ---------------------------------------------------------------- lazy page data

    /** Hook: creates the (empty) pages. */
    public abstract void syncPages();

    /** Hook: fills one page with its content. */
    public abstract void syncPageItems(int page, boolean immediate);

    protected int getAssociatedLowerPageBound(int page) {
        // E.g. page 3 of 5 is bounded by pages 2 to 4; page 0 by pages 0 to 1.
        return Math.max(0, page - 1);
    }

    protected int getAssociatedUpperPageBound(int page) {
        final int count = getChildCount();
        // With no children this is min(page+1, -1) = -1.
        return Math.min(page + 1, count - 1);
    }

    protected void loadAssociatedPages(int page) {
        loadAssociatedPages(page, false);
    }

    /**
     * Fills the pages within the bounds around {@code page} and empties the others. With
     * {@code immediateAndOnly} only {@code page} itself is filled.
     */
    protected void loadAssociatedPages(int page, boolean immediateAndOnly) {
        // When content may not be refreshed the pages are left as they are.
        if (!mContentIsRefreshable) {
            return;
        }
        final int count = getChildCount();
        // A page outside the children gives no work, including when there are none.
        if (page < 0 || page >= count) {
            return;
        }
        // New pages are padded in as dirty so they get filled the first time they fall in range.
        while (mDirtyPageContent.size() < count) {
            mDirtyPageContent.add(true);
        }
        int lowerPageBound = getAssociatedLowerPageBound(page);
        int upperPageBound = getAssociatedUpperPageBound(page);
        for (int i = 0; i < count; ++i) {
            View layout = getPageAt(i);
            // First pass: each Page outside the bounds is emptied and marked dirty so it is
            // rebuilt when it comes back into range.
            if (!(lowerPageBound <= i && i <= upperPageBound) && layout instanceof Page) {
                Page p = (Page) layout;
                if (p.getPageChildCount() > 0) {
                    p.removeAllViewsOnPage();
                }
                mDirtyPageContent.set(i, true);
            }
        }
        // Second pass fills the dirty pages inside the bounds; with immediateAndOnly only page
        // itself, which also gets immediate = true. E.g. page 2 of 5 with the flag: pages 0 and 4
        // are emptied, page 2 is filled, pages 1 and 3 keep their state.
        for (int i = 0; i < count; ++i) {
            if ((i != page) && immediateAndOnly) {
                continue;
            }
            if (lowerPageBound <= i && i <= upperPageBound) {
                if (mDirtyPageContent.get(i)) {
                    syncPageItems(i, (i == page) && immediateAndOnly);
                    mDirtyPageContent.set(i, false);
                }
            }
        }
    }

    /** Marks the data as loaded, so {@link #invalidatePageData()} builds the pages. */
    public void setDataIsReady() {
        // Set once; invalidatePageData is a no-op until then.
        mIsDataReady = true;
    }

    public void setPageSpacing(int pageSpacing) {
        // The spacing only takes effect through the next layout, which rebuilds the page scrolls.
        mPageSpacing = pageSpacing;
        requestLayout();
    }

    public void invalidatePageData() {
        invalidatePageData(-1, false);
    }

    protected void invalidatePageData(int currentPage) {
        invalidatePageData(currentPage, false);
    }

    /**
     * Rebuilds every page from the data, moves to {@code currentPage} (when not -1) and fills the
     * pages around it.
     */
    protected void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        // Without loaded data nothing is rebuilt and no snap is made.
        if (!mIsDataReady) {
            return;
        }
        if (mContentIsRefreshable) {
            // The running snap is stopped and its target dropped, so a target from the old pages
            // is never committed.
            mScroller.forceFinished(true);
            mNextPage = INVALID_PAGE;

            // The subclass rebuilds the pages here, possibly changing the child count.
            syncPages();

            // Measure and lay out now so the page scroll positions are known for setCurrentPage.
            forceLayout();
            measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            // No layout pass has run yet, so the page scrolls for the new child count are computed
            // directly.
            computePageScrolls();

            // A page past the end goes to the last one, e.g. 3 pages and currentPage 5 gives page
            // 2; -1 keeps the current page, clamped by setCurrentPage.
            if (currentPage > -1) {
                setCurrentPage(Math.min(getPageCount() - 1, currentPage));
            } else {
                setCurrentPage(mCurrentPage);
            }

            // Every page is marked dirty so the pages around the current one are filled from the
            // new data.
            final int count = getChildCount();
            mDirtyPageContent.clear();
            for (int i = 0; i < count; ++i) {
                mDirtyPageContent.add(true);
            }
            loadAssociatedPages(mCurrentPage, immediateAndOnly);
            setPageIndicator(count <= 1);
            requestLayout();
        }
        // A movement that was under way settles on the page nearest the centre.
        if (isPageMoving()) {
            snapToDestination();
        }
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unknown or zero size the pages are not measured and the view falls back to
        // super.onMeasure.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSize <= 0 || heightSize <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getPageAt(i);
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            // WRAP_CONTENT gets AT_MOST of the content area; every other width, including fixed
            // sizes and missing params, gets EXACTLY the content area.
            int childWidthMode = (lp != null && lp.width == LayoutParams.WRAP_CONTENT)
                    ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            int childHeightMode = (lp != null && lp.height == LayoutParams.WRAP_CONTENT)
                    ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, widthSize - horizontalPadding), childWidthMode);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, heightSize - verticalPadding), childHeightMode);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        // The view takes the full size given, whatever the spec mode.
        setMeasuredDimension(widthSize, heightSize);
    }

    /** Width of one page slot: the content width plus the spacing between pages. */
    protected int getPageSlotWidth() {
        // E.g. width 1080, padding 24 on each side and spacing 16 give 1032 + 16 = 1048.
        return Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) + mPageSpacing;
    }

    /**
     * Page i sits at i * slot; e.g. slot 1048 and 3 pages give 0, 1048, 2096, and mMaxScrollX
     * 2096. The array is reused while its length matches the child count.
     */
    private void computePageScrolls() {
        final int count = getChildCount();
        if (mPageScrolls == null || mPageScrolls.length != count) {
            mPageScrolls = new int[count];
        }
        final int slot = getPageSlotWidth();
        for (int i = 0; i < count; i++) {
            mPageScrolls[i] = i * slot;
        }
        mMaxScrollX = count > 0 ? mPageScrolls[count - 1] : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int childCount = getChildCount();
        computePageScrolls();
        final int contentWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        final int contentHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < childCount; i++) {
            final View child = getPageAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // Each page starts at its slot and is centred in the content area; a page 1000 wide in
            // a 1032 content area is moved 16 to the right.
            int childLeft = getPaddingLeft() + mPageScrolls[i] + (contentWidth - childWidth) / 2;
            int childTop = getPaddingTop() + (contentHeight - childHeight) / 2;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
        // The scroll is put back on the current page only when no snap or drag is running and this
        // is the first layout, the page count changed or the bounds changed, so a layout during a
        // gesture does not make the pages jump.
        if (mScroller.isFinished() && (mFirstLayout || mChildCountOnLastLayout != childCount || changed)
                && mTouchState == TOUCH_STATE_REST && childCount > 0) {
            mCurrentPage = validateNewPage(mCurrentPage);
            updateCurrentPageScroll();
            mFirstLayout = false;
        }
        mChildCountOnLastLayout = childCount;
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public void scrollBy(int x, int y) {
        // Adds to the unclamped x, not getScrollX; e.g. after a pull to -30 at the left edge,
        // scrollBy(-10) asks for -40 though the view still shows 0.
        scrollTo(mUnboundedScrollX + x, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Inside [0, mMaxScrollX] the view scrolls there and mOverScrollX follows; past an edge
        // the view is clamped and overScroll gets the excess, negative on the left and positive on
        // the right.
        mUnboundedScrollX = x;
        if (x < 0) {
            super.scrollTo(0, y);
            if (mAllowOverScroll) {
                overScroll(x);
            }
        } else if (x > mMaxScrollX) {
            super.scrollTo(mMaxScrollX, y);
            if (mAllowOverScroll) {
                overScroll(x - mMaxScrollX);
            }
        } else {
            mOverScrollX = x;
            super.scrollTo(x, y);
        }
        if (mPageIndicator != null) {
            // The indicator receives the scroll of the view after any over-scroll handling.
            mPageIndicator.setScroll(getScrollX(), mMaxScrollX);
        }
    }

    /** Hook: the user pulls {@code amount} pixels past the first (negative) or last page. */
    protected void overScroll(float amount) {
        // Subclasses may override this, e.g. to use acceleratedOverScroll.
        dampedOverScroll(amount);
    }

    private float overScrollInfluenceCurve(float f) {
        // (f-1)^3 + 1 eases out: 0 gives 0, 0.5 gives 0.875, 1 gives 1.
        f -= 1.0f;
        return f * f * f + 1.0f;
    }

    /** Lets the content follow the finger past the edge, ever more slowly. */
    protected void dampedOverScroll(float amount) {
        // With no width there is no ratio to compute, so nothing happens.
        int screenSize = getMeasuredWidth();
        if (screenSize == 0) {
            return;
        }
        float f = (amount / screenSize);
        if (f == 0) {
            return;
        }
        // The sign of f is kept while its size goes through the curve, then it is capped at 1.
        // E.g. width 1000 and amount -250: f = -0.25, curve 0.578, amount round(0.14 * -0.578 *
        // 1000) = -81.
        f = f / (Math.abs(f)) * (overScrollInfluenceCurve(Math.abs(f)));
        if (Math.abs(f) >= 1) {
            f /= Math.abs(f);
        }
        // So the content moves at most 14% of the width past an edge, 140 px for a width of 1000.
        int overScrollAmount = Math.round(OVERSCROLL_DAMP_FACTOR * f * screenSize);
        if (amount < 0) {
            mOverScrollX = overScrollAmount;
            // The view itself is scrolled past the edge here, unlike in acceleratedOverScroll.
            super.scrollTo(mOverScrollX, getScrollY());
        } else {
            mOverScrollX = mMaxScrollX + overScrollAmount;
            super.scrollTo(mOverScrollX, getScrollY());
        }
        invalidate();
    }

    /**
     * Records an over-scroll that reaches its full effect when the user has pulled half a screen;
     * the pages stay pinned at the edge and subclasses show the effect in {@link #screenScrolled}.
     */
    protected void acceleratedOverScroll(float amount) {
        int screenSize = getMeasuredWidth();
        if (screenSize == 0) {
            return;
        }
        // E.g. width 1000 and amount 300: f = 0.6 and mOverScrollX becomes mMaxScrollX + 600; from
        // 500 on the amount is capped at 1000.
        float f = OVERSCROLL_ACCELERATE_FACTOR * (amount / screenSize);
        if (f == 0) {
            return;
        }
        if (Math.abs(f) >= 1) {
            f /= Math.abs(f);
        }
        int overScrollAmount = Math.round(f * screenSize);
        if (amount < 0) {
            mOverScrollX = overScrollAmount;
            // The view stays pinned at the edge; only mOverScrollX moves, so screenScrolled sees
            // the pull.
            super.scrollTo(0, getScrollY());
        } else {
            mOverScrollX = mMaxScrollX + overScrollAmount;
            super.scrollTo(mMaxScrollX, getScrollY());
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        computeScrollHelper();
    }

    protected boolean computeScrollHelper() {
        // While the Scroller runs, each frame scrolls to its position and asks for another frame.
        // The mOverScrollX check also resyncs when an over-scroll left it apart from the clamped
        // scroll.
        if (mScroller.computeScrollOffset()) {
            if (getScrollX() != mScroller.getCurrX() || getScrollY() != mScroller.getCurrY()
                    || mOverScrollX != mScroller.getCurrX()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
            invalidate();
            return true;
        } else if (mNextPage != INVALID_PAGE) {
            mCurrentPage = validateNewPage(mNextPage);
            mNextPage = INVALID_PAGE;
            notifyPageSwitchListener();
            if (mDeferLoadAssociatedPagesUntilScrollCompletes) {
                loadAssociatedPages(mCurrentPage);
                mDeferLoadAssociatedPagesUntilScrollCompletes = false;
            }
            // While a finger is still down the movement is not over, so pageEndMoving waits.
            if (mTouchState == TOUCH_STATE_REST) {
                pageEndMoving();
            }
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SCROLLED);
            return true;
        }
        return false;
    }

    /** Hook: the scroll changed; {@code screenCenter} is the scroll x of the viewport's centre. */
    protected void screenScrolled(int screenCenter) {
    }

    // ---------------------------------------------------------------- drawing

    /** Page index range [left, right] of the pages that intersect the viewport. */
    protected void getVisiblePages(int[] range) {
        // A page counts as visible when its span, moved by translationX and widened by scaleX only
        // above 1, overlaps [scrollX, scrollX + width). E.g. width 1000, pages at 0, 1000, 2000
        // and scroll 500 give [0, 1].
        final int pageCount = getChildCount();
        if (pageCount > 0) {
            final int viewportLeft = getScrollX();
            final int viewportRight = viewportLeft + getMeasuredWidth();
            int leftScreen = -1;
            int rightScreen = -1;
            for (int i = 0; i < pageCount; i++) {
                View page = getPageAt(i);
                float pageLeft = page.getLeft() + page.getTranslationX();
                float pageRight = pageLeft + page.getWidth() * Math.max(page.getScaleX(), 1f);
                if (pageRight > viewportLeft && pageLeft < viewportRight) {
                    if (leftScreen == -1) {
                        leftScreen = i;
                    }
                    rightScreen = i;
                }
            }
            // When no page overlaps, the clamped current page is drawn alone.
            if (leftScreen == -1) {
                leftScreen = rightScreen = validateNewPage(mCurrentPage);
            }
            range[0] = leftScreen;
            range[1] = rightScreen;
        } else {
            // With no pages the range is [-1, -1] and dispatchDraw draws nothing.
            range[0] = -1;
            range[1] = -1;
        }
    }

    protected boolean shouldDrawChild(View child) {
        // Pages that are hidden or fully transparent are not drawn.
        return child.getVisibility() == View.VISIBLE && child.getAlpha() > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int halfScreenSize = getMeasuredWidth() / 2;
        // Based on mOverScrollX, so a pull past an edge still reports a moving centre;
        // screenScrolled only runs when that centre changes or a redraw is forced.
        int screenCenter = mOverScrollX + halfScreenSize;
        if (screenCenter != mLastScreenCenter || mForceScreenScrolled) {
            mForceScreenScrolled = false;
            screenScrolled(screenCenter);
            mLastScreenCenter = screenCenter;
        }
        final int pageCount = getChildCount();
        if (pageCount > 0) {
            getVisiblePages(mTempVisiblePagesRange);
            final int leftScreen = mTempVisiblePagesRange[0];
            final int rightScreen = mTempVisiblePagesRange[1];
            if (leftScreen != -1 && rightScreen != -1) {
                final long drawingTime = getDrawingTime();
                canvas.save();
                // Clips to the viewport in scrolled coordinates.
                canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getRight() - getLeft(),
                        getScrollY() + getBottom() - getTop());
                // Pages are drawn from last to first, so lower pages end up on top where they
                // overlap.
                for (int i = pageCount - 1; i >= 0; i--) {
                    final View v = getPageAt(i);
                    if (mForceDrawAllChildrenNextFrame
                            || (leftScreen <= i && i <= rightScreen && shouldDrawChild(v))) {
                        drawChild(canvas, v, drawingTime);
                    }
                }
                mForceDrawAllChildrenNextFrame = false;
                canvas.restore();
            }
        }
    }

    // ---------------------------------------------------------------- touch

    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event, down included, is added so the release velocity covers the whole gesture.
        acquireVelocityTrackerAndAddMovement(ev);
        // With no pages the touch is left to the default handling.
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        final int action = ev.getActionMasked();
        // Once dragging, every move is taken from the children at once.
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState == TOUCH_STATE_SCROLLING)) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId != INVALID_POINTER) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                mDownMotionX = x;
                mDownMotionY = y;
                mLastMotionX = x;
                mLastMotionY = y;
                mLastMotionXRemainder = 0;
                mTotalMotionX = 0;
                mActivePointerId = ev.getPointerId(0);
                mAllowLongPress = true;
                // A down during a snap within touch slop of its end stops it and counts as at
                // rest; otherwise the finger catches the moving pages and the touch is
                // intercepted.
                final int xDist = Math.abs(mScroller.getFinalX() - mScroller.getCurrX());
                final boolean finishedScrolling = (mScroller.isFinished() || xDist < mTouchSlop);
                if (finishedScrolling) {
                    mTouchState = TOUCH_STATE_REST;
                    mScroller.abortAnimation();
                } else {
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The tracker is dropped so velocity restarts from the next event.
                onSecondaryPointerUp(ev);
                releaseVelocityTracker();
                break;
        }
        // Any state other than REST takes the gesture from the children.
        return mTouchState != TOUCH_STATE_REST;
    }

    /** Starts scrolling once the finger has moved far enough sideways. */
    protected void determineScrollingStart(MotionEvent ev) {
        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
        // The tracked pointer is missing from this event, so no decision is made.
        if (pointerIndex == -1) {
            return;
        }
        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);
        // Distances are from the last motion point, which stays at the down point until scrolling
        // starts.
        final int xDiff = (int) Math.abs(x - mLastMotionX);
        final int yDiff = (int) Math.abs(y - mLastMotionY);
        boolean xPaged = xDiff > mPagingTouchSlop;
        boolean xMoved = xDiff > mTouchSlop;
        boolean yMoved = yDiff > mTouchSlop;
        if (xMoved || xPaged || yMoved) {
            // Only a sideways move past the paging slop that beats the vertical move starts a
            // drag; mLastMotionX is reset so the slop is not scrolled, and the parent is told not
            // to intercept.
            if (xPaged && xDiff > yDiff) {
                mTouchState = TOUCH_STATE_SCROLLING;
                mTotalMotionX += Math.abs(mLastMotionX - x);
                mLastMotionX = x;
                mLastMotionXRemainder = 0;
                pageBeginMoving();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            // Any move past a slop, even vertical, cancels long presses.
            cancelCurrentPageLongPress();
        }
    }

    protected void cancelCurrentPageLongPress() {
        cancelLongPress();
        // The current page's long press is cancelled once per gesture; this view's own every time.
        if (mAllowLongPress) {
            mAllowLongPress = false;
            final View currentPage = getPageAt(mCurrentPage);
            if (currentPage != null) {
                currentPage.cancelLongPress();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Lets the view's own click and long-click listeners see the touch too.
        boolean handled = super.onTouchEvent(ev);
        // With no pages only the default handling applies.
        if (getChildCount() <= 0) {
            return handled;
        }
        acquireVelocityTrackerAndAddMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A finger landing on a running snap stops the pages where they are.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownMotionX = mLastMotionX = ev.getX();
                mDownMotionY = mLastMotionY = ev.getY();
                mLastMotionXRemainder = 0;
                mTotalMotionX = 0;
                mActivePointerId = ev.getPointerId(0);
                // If onInterceptTouchEvent caught the pages mid-snap, the drag goes on from here
                // and the pages count as moving.
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    pageBeginMoving();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex == -1) {
                        // A lost pointer is consumed without scrolling.
                        return true;
                    }
                    final float x = ev.getX(pointerIndex);
                    final float deltaX = mLastMotionX + mLastMotionXRemainder - x;
                    mTotalMotionX += Math.abs(deltaX);
                    // Below one pixel mLastMotionX stays put, so the movement adds up over events
                    // until it reaches a whole pixel.
                    if (Math.abs(deltaX) >= 1.0f) {
                        scrollBy((int) deltaX, 0);
                        mLastMotionX = x;
                        // E.g. the finger moves from 500 to 497.3: deltaX 2.7 scrolls 2 and leaves
                        // 0.7; a next x of 496.3 gives 497.3 + 0.7 - 496.3 = 1.7, scrolling 1
                        // more.
                        mLastMotionXRemainder = deltaX - (int) deltaX;
                    } else {
                        awakenScrollBars();
                    }
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final int activePointerId = mActivePointerId;
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    // Without the tracked pointer the last known x is used.
                    final float x = pointerIndex == -1 ? mLastMotionX : ev.getX(pointerIndex);
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Pixels per second, capped at the system maximum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                    // Positive when the finger moved right overall, i.e. towards the previous
                    // page.
                    final int deltaX = (int) (x - mDownMotionX);
                    final View page = getPageAt(mCurrentPage);
                    final int pageWidth = page != null ? page.getMeasuredWidth() : getMeasuredWidth();
                    // E.g. a page 1000 wide needs a drag of more than 400 px.
                    boolean isSignificantMove = Math.abs(deltaX) > pageWidth * SIGNIFICANT_MOVE_THRESHOLD;
                    mTotalMotionX += Math.abs(mLastMotionX + mLastMotionXRemainder - x);
                    // A fling needs both movement past the touch slop and speed past the
                    // threshold.
                    boolean isFling = mTotalMotionX > mTouchSlop && Math.abs(velocityX) > mFlingThresholdVelocity;
                    boolean returnToOriginalPage = false;
                    // A long drag flung back the other way returns. E.g. drag +400 on a 1000 page,
                    // then velocity -2000: signs differ and it is a fling, so the next-page branch
                    // below picks mCurrentPage itself.
                    if (Math.abs(deltaX) > pageWidth * RETURN_TO_ORIGINAL_PAGE_THRESHOLD
                            && Math.signum(velocityX) != Math.signum(deltaX) && isFling) {
                        returnToOriginalPage = true;
                    }
                    int finalPage;
                    // Back one page for a long slow drag to the right or a right fling, unless
                    // already on the first page.
                    if (((isSignificantMove && deltaX > 0 && !isFling) || (isFling && velocityX > 0))
                            && mCurrentPage > 0) {
                        finalPage = returnToOriginalPage ? mCurrentPage : mCurrentPage - 1;
                        snapToPageWithVelocity(finalPage, velocityX);
                    } else if (((isSignificantMove && deltaX < 0 && !isFling) || (isFling && velocityX < 0))
                            && mCurrentPage < getChildCount() - 1) {
                        finalPage = returnToOriginalPage ? mCurrentPage : mCurrentPage + 1;
                        snapToPageWithVelocity(finalPage, velocityX);
                    } else {
                        // Otherwise the page nearest the centre wins.
                        snapToDestination();
                    }
                } else if (mTouchState == TOUCH_STATE_PREV_PAGE) {
                    // On the first page this snaps back to the current page.
                    int nextPage = Math.max(0, mCurrentPage - 1);
                    if (nextPage != mCurrentPage) {
                        snapToPage(nextPage);
                    } else {
                        snapToDestination();
                    }
                } else if (mTouchState == TOUCH_STATE_NEXT_PAGE) {
                    // On the last page this snaps back to the current page.
                    int nextPage = Math.min(getChildCount() - 1, mCurrentPage + 1);
                    if (nextPage != mCurrentPage) {
                        snapToPage(nextPage);
                    } else {
                        snapToDestination();
                    }
                } else {
                    // A release that never became a drag counts as a tap.
                    onUnhandledTap(ev);
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // A cancelled drag settles on the nearest page.
                    snapToDestination();
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Every event is consumed while there are pages.
        return true;
    }

    /** Hook: a tap that did not scroll. */
    protected void onUnhandledTap(MotionEvent ev) {
    }

    private void resetTouchState() {
        releaseVelocityTracker();
        mTouchState = TOUCH_STATE_REST;
        mActivePointerId = INVALID_POINTER;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // When the tracked pointer lifts, the pointer at index 0 or 1 takes over; the down x moves
        // too, so deltaX on release is measured from the new pointer, and old velocity is cleared.
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = mDownMotionX = ev.getX(newPointerIndex);
            mLastMotionY = ev.getY(newPointerIndex);
            mLastMotionXRemainder = 0;
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Focus moving into another page outside touch mode, e.g. by keys, scrolls to that page.
        int page = indexToPage(indexOfChild(child));
        if (page >= 0 && page != getCurrentPage() && !isInTouchMode()) {
            snapToPage(page);
        }
    }

    // ---------------------------------------------------------------- snapping

    public int getPageNearestToCenterOfScreen() {
        int minDistanceFromScreenCenter = Integer.MAX_VALUE;
        int minDistanceFromScreenCenterIndex = -1;
        // The page centre is its scroll plus half the content width. E.g. width 1080, padding 24,
        // slot 1048, scroll 600: screen centre 1140, page 0 at 540 (600 away), page 1 at 1588 (448
        // away), so page 1 wins.
        int screenCenter = getScrollX() + (getMeasuredWidth() / 2);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View layout = getPageAt(i);
            int childWidth = layout.getMeasuredWidth();
            int halfChildWidth = (childWidth / 2);
            int childCenter = getPaddingLeft() + getScrollForPage(i) + (getMeasuredWidth()
                    - getPaddingLeft() - getPaddingRight()) / 2;
            // A page not yet measured is placed at its scroll x instead.
            if (childWidth == 0) {
                childCenter = getScrollForPage(i) + halfChildWidth;
            }
            int distanceFromScreenCenter = Math.abs(childCenter - screenCenter);
            // Strict less-than keeps the lower index on a tie; with no pages -1 is returned.
            if (distanceFromScreenCenter < minDistanceFromScreenCenter) {
                minDistanceFromScreenCenter = distanceFromScreenCenter;
                minDistanceFromScreenCenterIndex = i;
            }
        }
        return minDistanceFromScreenCenterIndex;
    }

    protected void snapToDestination() {
        int page = getPageNearestToCenterOfScreen();
        // With no pages the current page is used.
        snapToPage(page < 0 ? mCurrentPage : page, PAGE_SNAP_ANIMATION_DURATION);
    }

    private float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f;
        f *= 0.3f * Math.PI / 2.0f;
        // Maps a ratio in [0, 1] to sin((f - 0.5) * 0.15π), from about -0.233 through 0 at 0.5 to
        // about 0.233.
        return (float) Math.sin(f);
    }

    /** Snaps with a duration that matches the fling speed. */
    protected void snapToPageWithVelocity(int whichPage, int velocity) {
        whichPage = validateNewPage(whichPage);
        int halfScreenSize = getMeasuredWidth() / 2;
        final int newX = getScrollForPage(whichPage);
        // Measured from the unclamped x, so a pull past an edge adds to the distance.
        int delta = newX - mUnboundedScrollX;
        int duration;
        // A slow release uses the fixed snap duration.
        if (Math.abs(velocity) < mMinFlingVelocity) {
            snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
            return;
        }
        float distanceRatio = Math.min(1f, 1.0f * Math.abs(delta) / (2 * Math.max(1, halfScreenSize)));
        float distance = halfScreenSize + halfScreenSize * distanceInfluenceForSnapDuration(distanceRatio);
        velocity = Math.abs(velocity);
        velocity = Math.max(mMinSnapVelocity, velocity);
        // E.g. half width 540, delta 1048, velocity 3000 px/s: ratio 0.970, distance 540 + 540 *
        // 0.220 = 658.7, duration 4 * round(219.6) = 880 ms. Raising the velocity to
        // mMinSnapVelocity keeps slow snaps bounded.
        duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        snapToPage(whichPage, delta, duration);
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    protected void snapToPageImmediately(int whichPage) {
        // Runs the same path with the immediate flag, so the jump finishes at once.
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION, true);
    }

    public void snapToPage(int whichPage, int duration) {
        snapToPage(whichPage, duration, false);
    }

    protected void snapToPage(int whichPage, int duration, boolean immediate) {
        whichPage = validateNewPage(whichPage);
        int newX = getScrollForPage(whichPage);
        final int sX = mUnboundedScrollX;
        // Measured from the unclamped x, so a snap out of an over-scroll covers the pulled
        // distance.
        final int delta = newX - sX;
        snapToPage(whichPage, delta, duration, immediate);
    }

    protected void snapToPage(int whichPage, int delta, int duration) {
        snapToPage(whichPage, delta, duration, false);
    }

    protected void snapToPage(int whichPage, int delta, int duration, boolean immediate) {
        // Set before notifyPageSwitchListener so the indicator shows the target.
        mNextPage = validateNewPage(whichPage);
        View focusedChild = getFocusedChild();
        // Focus in the page being left is cleared.
        if (focusedChild != null && whichPage != mCurrentPage && focusedChild == getPageAt(mCurrentPage)) {
            focusedChild.clearFocus();
        }
        pageBeginMoving();
        awakenScrollBars(duration);
        if (immediate) {
            duration = 0;
        } else if (duration == 0) {
            duration = Math.abs(delta);
        }
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Starts from the unclamped x so a snap out of an over-scroll starts where the content is.
        mScroller.startScroll(mUnboundedScrollX, 0, delta, 0, duration);
        notifyPageSwitchListener();
        // Filling pages during the scroll would stutter; it is done when the scroll ends.
        mDeferLoadAssociatedPagesUntilScrollCompletes = true;
        if (immediate) {
            // The first pass moves to the page, the second settles on it.
            computeScroll();
            // With duration 0 the first call scrolls to the end and the second ends the snap,
            // committing the page.
            computeScroll();
        }
        invalidate();
    }

    public void scrollLeft() {
        // Based on the snap target, so repeated calls during a snap step one page further each.
        if (getNextPage() > 0) {
            snapToPage(getNextPage() - 1);
        }
    }

    public void scrollRight() {
        if (getNextPage() < getChildCount() - 1) {
            snapToPage(getNextPage() + 1);
        }
    }

    // ---------------------------------------------------------------- accessibility

    /** The spoken "page x of y" text. */
    protected String getCurrentPageDescription() {
        // The format gets the page number counted from 1 and the page count.
        return String.format(getContext().getString(R.string.default_scroll_format),
                getNextPage() + 1, getChildCount());
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Only more than one page counts as scrollable.
        event.setScrollable(getPageCount() > 1);
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
            // Scroll events report the current page as both ends of the range, plus the count and
            // the spoken text.
            event.setFromIndex(mCurrentPage);
            event.setToIndex(mCurrentPage);
            event.setItemCount(getChildCount());
            event.getText().add(getCurrentPageDescription());
        }
    }

    // ---------------------------------------------------------------- layout params

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Pages fill the view unless set otherwise.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other class are turned into this class by ViewGroup through
        // generateLayoutParams when a page is added.
        return p instanceof LayoutParams;
    }

    /** The layout params of one page. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Carries only width and height; no extra fields.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
