package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports its scroll changes and the finger's drags: a drag while the
 * content is at its top and the finger moves down is an over-scroll, any other drag a scroll.
 */
public class ObservableNestedScrollView extends NestedScrollView {
    private final float touchThreshold;
    private OnScrollChangedListener scrollListener;
    private OnScrollGestureListener gestureListener;
    /**
     * A copy of the last down event owned by this view. It is recycled on the next down, up or
     * cancel, so listeners must not keep e1 beyond the gesture.
     */
    private MotionEvent downEvent;

    /** Told of every scroll position change. */
    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableNestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /** Told of the finger's drags; e1 is where the finger went down, e2 where it is now. */
    public interface OnScrollGestureListener {
        void onGestureStart();

        void onScrollGesture(MotionEvent e1, MotionEvent e2);

        void onOverScrollGesture(MotionEvent e1, MotionEvent e2);
    }

    public ObservableNestedScrollView(Context context) {
        this(context, null);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once and already scaled to the screen density, so compare it with pixel distances.
        touchThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The distance in pixels a finger moves before it counts as a drag. */
    public float getTouchThreshold() {
        return touchThreshold;
    }

    public void setScrollListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public void setGestureListener(OnScrollGestureListener listener) {
        this.gestureListener = listener;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * Watching at dispatch sees every event before this view or a child consumes it, so drags over
     * children are reported too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    recycleDownEvent();
                    // Copied because the system reuses the passed event once dispatch returns.
                    downEvent = MotionEvent.obtain(event);
                    // Fires on every down, before any movement is known.
                    gestureListener.onGestureStart();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move without a recorded down, such as when the listener was set
                    // mid-gesture, is ignored.
                    if (downEvent != null) {
                        // Not scrollable upward means the content is at its top. Example: down at
                        // y=100, move at y=130 at the top gives an over-scroll; at y=70 it gives a
                        // scroll.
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
        // Always passed on, so the listener only observes and never blocks scrolling.
        return super.dispatchTouchEvent(event);
    }

    private void recycleDownEvent() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }
}
