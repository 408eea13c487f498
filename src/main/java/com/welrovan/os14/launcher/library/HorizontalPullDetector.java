/*
 * Turns raw touch events into a horizontal drag gesture for a LibraryController listener, moving
 * through IDLE, DRAGGING and SETTLING states. onTouchEvent records the down point, then on each
 * move computes displacement and a smoothed velocity, and starts a drag once the horizontal
 * movement passes the touch slop in an allowed direction. While dragging it reports slop-adjusted
 * displacement, and on up or cancel it reports the end velocity. setDetectableScrollConditions
 * must be called first, because the direction mask starts at zero and then no drag can begin, and
 * callers call finishedScrolling to return to IDLE.
 */
package com.welrovan.os14.launcher.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrovan.os14.launcher.LauncherApplication;
import com.welrovan.os14.launcher.setting.data.SettingData;

public class HorizontalPullDetector {
    private boolean mIgnoreSlopWhenSettling;
    Listener mListener;
    /**
     * Bit mask of allowed directions: 0x2 lets a drag start with positive X displacement and 0x1
     * with negative X displacement.
     */
    private int mScrollConditions;
    private float mTouchSlop;

    private ScrollState mState = ScrollState.IDLE;
    private long mCurrentMillis;
    private float mDownX;
    private float mDownY;
    private float mDisplacementY;
    private float mDisplacementX;
    private float mLastDisplacement;
    private float mLastX;
    private float mVelocity;
    /**
     * Offset subtracted from reported displacement so a drag starts near zero, e.g. slop 24 and
     * drag starting at displacementX 30 reports 6.
     */
    private float mSubtractDisplacement;

    interface Listener {}

    enum ScrollState {
        IDLE,
        DRAGGING,
        SETTLING
    }

    public HorizontalPullDetector(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
    }

    /**
     * While SettingData.getIsFolderOpen() is true, returns before any listener call or state
     * change, so the detector keeps its current state.
     */
    private void setState(ScrollState newState) {
        LauncherApplication.getContext();

        if (SettingData.getIsFolderOpen()){
            return;
        }

        if (newState == ScrollState.DRAGGING) {
            if (mState == ScrollState.SETTLING && mIgnoreSlopWhenSettling) {
                mSubtractDisplacement = 0.0f;
            }
            // The offset's sign follows the drag direction, and a displacement of exactly zero
            // takes the negative slop.
            if (mDisplacementX > 0) {
                mSubtractDisplacement = mTouchSlop;
            } else {
                mSubtractDisplacement = -mTouchSlop;
            }
            if (mState == ScrollState.IDLE) {
                ((LibraryController) mListener).onDragStart(true);
            } else if (mState == ScrollState.SETTLING) {
                ((LibraryController) mListener).onDragStart(true);
            }
        }
        // The fling flag is set when the smoothed velocity exceeds 1 pixel per millisecond in
        // either direction.
        if (newState == ScrollState.SETTLING) {
            ((LibraryController) mListener).onDragEnd(mVelocity, Math.abs(mVelocity) > 1f);
        }
        // The state is assigned after the listener callbacks, so during them mState still holds
        // the previous state.
        mState = newState;
    }

    public void finishedScrolling() {
        setState(ScrollState.IDLE);
    }

    public boolean isDraggingOrSettling() {
        return mState == ScrollState.DRAGGING || mState == ScrollState.SETTLING;
    }

    public boolean isIdleState() {
        return mState == ScrollState.IDLE;
    }
    public boolean isSettlingState() {
        return mState == ScrollState.SETTLING;
    }


    /**
     * Always returns true, so the caller receives the rest of the gesture regardless of state.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastDisplacement = 0;
                mDisplacementY = 0;
                mVelocity = 0;

                // Grabbing again during settling resumes dragging at once, without waiting for the
                // slop.
                if (mState == ScrollState.SETTLING && mIgnoreSlopWhenSettling) {
                    setState(ScrollState.DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mDisplacementX = ev.getX() - mDownX;
                mDisplacementY = ev.getY() - mDownY;
                float displacement = ev.getX() - mLastX;

                // Velocity is in pixels per millisecond measured since the previous move, and a
                // zero time gap yields a sample of zero.
                long timeDiff = ev.getEventTime() - mCurrentMillis;
                long lastFrameTime = ev.getEventTime() - mCurrentMillis;
                mCurrentMillis = ev.getEventTime();
                float velocity = (timeDiff > 0) ? (displacement / timeDiff) : 0;
                // With a near-zero current velocity the raw sample is taken directly, otherwise a
                // 16 ms frame gives alpha of about 16/31.9, roughly 0.5.
                if (Math.abs(mVelocity) < .001f) {
                    mVelocity = velocity;
                } else {
                    // smooth the velocity, weighting the new sample by the frame duration
                    float alpha = lastFrameTime / (15.915494f + lastFrameTime);
                    mVelocity = (velocity * alpha) + (mVelocity * (1 - alpha));
                }

                if (mState != ScrollState.DRAGGING) {
                    float dX = Math.abs(mDisplacementX);
                    float dY = Math.abs(mDisplacementY);

                    // horizontal scroll is not less than vertical scroll and reaches the touch
                    // slop
                    boolean isDraggingInCorrectDirection = ((mScrollConditions & 0x2) > 0 && mDisplacementX > 0) ||
                                ((mScrollConditions & 0x1) > 0 && mDisplacementX < 0);

                    // isHorizontalScroll floors dX at 1, so dX 30 with dY 20 passes and so does dX
                    // 0.5 with dY 1, though the slop check still applies.
                    boolean passedSlop = dX >= mTouchSlop && isHorizontalScroll(dX, dY) &&
                            isDraggingInCorrectDirection;
                    if (passedSlop) {
                        setState(ScrollState.DRAGGING);
                    }
                }

                // Moves with no change in horizontal displacement send no drag update.
                if (mState == ScrollState.DRAGGING && mDisplacementX - mLastDisplacement != 0) {
                    ((LibraryController) mListener).onDrag(mDisplacementX - mSubtractDisplacement, mVelocity);
                }
                mLastDisplacement = mDisplacementX;
                mLastX = ev.getX();
                break;
            // Follow through
            case MotionEvent.ACTION_CANCEL:
            // Up and cancel both end only an active drag, and a gesture that never passed the slop
            // leaves the state untouched.
            case MotionEvent.ACTION_UP:
                if (mState == ScrollState.DRAGGING) {
                    setState(ScrollState.SETTLING);
                }
                break;
        }

        // Runs for every action, so after ACTION_DOWN mLastX is the down point and the first
        // move's velocity measures from there.
        mLastDisplacement = mDisplacementX;
        mLastX = ev.getX();
        return true;
    }

    private boolean isHorizontalScroll(float dX, float dY) {
        return Math.max(dX, 1f) >= dY;
    }
    public void setDetectableScrollConditions(int scroll, boolean ignoreSlopWhenSettling) {
        mScrollConditions = scroll;
        mIgnoreSlopWhenSettling = ignoreSlopWhenSettling;
    }
}
