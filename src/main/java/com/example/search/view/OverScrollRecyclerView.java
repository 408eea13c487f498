/*
 * Watches touch events before the list handles them and sorts each move of a drag into an
 * over-scroll or a scroll for one listener. A down event is copied and kept as the drag's start,
 * every later move is compared against it, and up or cancel releases the copy. The event always
 * goes on to RecyclerView's own handling afterwards, so watching does not change how the list
 * scrolls.
 */
package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports the finger's drags: a drag while the list is at its top and the
 * finger moves down is an over-scroll, any other drag a scroll.
 */
public class OverScrollRecyclerView extends RecyclerView {
    private OnOverScrollGestureListener gestureListener;
    private MotionEvent downEvent;

    /** Told of the finger's drags; e1 is where the finger went down, e2 where it is now. */
    public interface OnOverScrollGestureListener {
        void onGestureStart();

        void onScrollGesture(MotionEvent e1, MotionEvent e2);

        void onOverScrollGesture(MotionEvent e1, MotionEvent e2);
    }

    public OverScrollRecyclerView(Context context) {
        super(context);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGestureListener(OnOverScrollGestureListener listener) {
        this.gestureListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    recycleDownEvent();
                    // The passed event may be reused by the system after dispatch, so a copy is
                    // kept; recycleDownEvent first releases any copy left from a drag that ended
                    // without an up or cancel.
                    downEvent = MotionEvent.obtain(event);
                    gestureListener.onGestureStart();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downEvent != null) {
                        // canScrollVertically(-1) being false means the list is at its top; for
                        // example, a down at y=100 followed by a move at y=140 with the list at
                        // its top is an over-scroll, while a move at y=60 is a scroll.
                        if (!canScrollVertically(-1) && event.getY() > downEvent.getY()) {
                            gestureListener.onOverScrollGesture(downEvent, event);
                        } else {
                            gestureListener.onScrollGesture(downEvent, event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recycleDownEvent();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void recycleDownEvent() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }
}
