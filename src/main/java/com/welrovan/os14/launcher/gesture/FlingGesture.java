package com.welrovan.os14.launcher.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.welrovan.os14.launcher.LauncherApplication;

/**
 * Tells a listener when the touches forwarded to it end in a fling, and in which direction:
 * 1 left, 2 right, 3 up, 4 down (the main axis of the fling's speed).
 */
public class FlingGesture {

    /** Told the direction of each fling: 1 left, 2 right, 3 up, 4 down. */
    public interface FlingListener {
        void OnFling(int direction);
    }

    private static final int DEFAULT_MIN_FLING_VELOCITY = 400;

    private FlingListener mListener;
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity;

    public FlingGesture() {
        Context context = LauncherApplication.getContext();
        // Four times the system's scaled minimum fling speed, in pixels per second; e.g. a system
        // value of 50 gives 200. Without a context the threshold is 400.
        mMinFlingVelocity = context != null
                ? ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4
                : DEFAULT_MIN_FLING_VELOCITY;
    }

    public void setListener(FlingListener listener) {
        mListener = listener;
    }

    /**
     * Feeds one touch event of the gesture; on its end (ACTION_UP) a fast enough movement is
     * reported. {@code cancel} drops the gesture tracked so far without reporting it.
     */
    public void ForwardTouchEvent(MotionEvent ev, boolean cancel) {
        if (cancel) {
            recycle();
            return;
        }
        // A new DOWN drops any tracker left from an unfinished gesture, so its old movements don't
        // skew this one's speed.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            recycle();
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // 1000 gives pixels per second, the unit of mMinFlingVelocity.
                mVelocityTracker.computeCurrentVelocity(1000);
                float vx = mVelocityTracker.getXVelocity();
                float vy = mVelocityTracker.getYVelocity();
                // Both speeds are read first, because recycle releases the tracker.
                recycle();
                int direction = 0;
                // The faster axis decides, and a tie counts as vertical. Negative x means leftward
                // (1) and negative y means upward (3).
                if (Math.abs(vx) > Math.abs(vy)) {
                    if (Math.abs(vx) >= mMinFlingVelocity) {
                        direction = vx < 0 ? 1 : 2;
                    }
                } else if (Math.abs(vy) >= mMinFlingVelocity) {
                    direction = vy < 0 ? 3 : 4;
                }
                if (direction != 0 && mListener != null) {
                    mListener.OnFling(direction);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycle();
                break;
            default:
                break;
        }
    }

    private void recycle() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
