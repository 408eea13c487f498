/*
 * Draws a fast-scroll thumb over a RecyclerView and lets a drag on it jump through the list. A
 * down event near the thumb is intercepted and puts the scrollbar into dragging mode. Move events
 * are then mapped to a fraction of the track, and scrollToProgress turns that fraction into an
 * item position until up or cancel ends the drag. The thumb offset is recomputed after every
 * scroll, layout and jump, and the thumb is painted over the list in draw.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a fast-scroll thumb on its right edge: pressing the thumb and dragging it
 * jumps through the list.
 */
public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerViewFastScrollBar mScrollbar;
    /** Space kept free below the thumb's track, for example above the navigation bar. */
    public int ScrollBarPadding;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before the scroll listener is added, because the listener dereferences
        // mScrollbar.
        mScrollbar = new BaseRecyclerViewFastScrollBar(this, getResources());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mScrollbar.updateThumbOffset();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && mScrollbar.isNearPoint((int) ev.getX(), (int) ev.getY())) {
            mScrollbar.setDragging(true);
            // Stops an enclosing scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Claiming the down event routes the rest of the gesture to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScrollbar.isDragging()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Centres the thumb under the finger. For example, touch y 500, top padding 20
                    // and thumb height 60 give y 450; with a track of 900, progress is 0.5.
                    float y = ev.getY() - getPaddingTop() - mScrollbar.getThumbHeight() / 2f;
                    int track = mScrollbar.getTrackHeight();
                    // Clamped to 0..1; a zero track yields 0 instead of dividing by zero.
                    scrollToProgress(track > 0 ? Math.max(0, Math.min(1, y / track)) : 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mScrollbar.setDragging(false);
                    break;
            }
            // Every event is consumed while dragging, so the list does not also scroll normally.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Scrolls so that the item at the given fraction (0 top, 1 bottom) of the list is on top. */
    public void scrollToProgress(float progress) {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // With 40 items, progress 0.5 gives position 20, and progress 1 gives 40, which is clamped
        // to 39.
        int position = Math.min(adapter.getItemCount() - 1, (int) (progress * adapter.getItemCount()));
        LayoutManager lm = getLayoutManager();
        // An offset of 0 pins the item to the top, whereas scrollToPosition only brings it into
        // view.
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        // Deferred until after the requested layout, so the thumb reflects the new scroll
        // position.
        post(new Runnable() {
            @Override
            public void run() {
                mScrollbar.updateThumbOffset();
                invalidate();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Child positions change on layout, so the thumb offset is refreshed.
        mScrollbar.updateThumbOffset();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the content, so the thumb stays on top.
        mScrollbar.draw(canvas);
    }
}
