package com.welrovan.os14.launcher.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.welrovan.os14.launcher.Launcher;

/**
 * Slides the App Library in from the right edge and out again. Horizontal drags reach it through
 * a HorizontalPullDetector: on the last home page a leftward drag pulls the library in, and while
 * it is open a rightward drag pushes it out. A release past half way, or a fling, finishes the
 * move; otherwise it springs back.
 */
public class LibraryController implements HorizontalPullDetector.Listener {

    /** A view the controller can slide; its content, or the view itself when that is null. */
    public interface LibraryLayoutImpl {
        default View getContent() {
            return null;
        }
    }

    /**
     * Bit flags handed to the detector: which drag directions it may start.
     */
    private static final int SCROLL_LEFT = 0x1;
    private static final int SCROLL_RIGHT = 0x2;
    private static final long SETTLE_DURATION = 250;

    private final Launcher mLauncher;
    private final LibraryLayoutImpl mLibrary;
    private final HorizontalPullDetector mDetector;
    private float mShiftAtDragStart;
    private boolean mIsOpen;
    private ObjectAnimator mAnimator;

    public LibraryController(Launcher launcher, LibraryLayoutImpl library) {
        mLauncher = launcher;
        mLibrary = library;
        mDetector = new HorizontalPullDetector(launcher);
        mDetector.mListener = this;
    }

    private View getSlidingView() {
        View content = mLibrary.getContent();
        return content != null ? content : (View) mLibrary;
    }

    private float getRange() {
        View v = getSlidingView();
        int width = v.getWidth();
        // Before the first layout the width is 0, so the screen width stands in.
        return width > 0 ? width : v.getResources().getDisplayMetrics().widthPixels;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * Lets the detector see the event; returns true once a library drag has started, so the
     * caller (the drag layer) takes the rest of the gesture.
     */
    public boolean onControllerInterceptTouchEvent(MotionEvent ev) {
        // Directions are chosen once per gesture, at its DOWN. While open, only a rightward drag
        // (close) counts; on the last page, only a leftward one (open). Otherwise 0 allows no
        // library drag at all.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int conditions = 0;
            if (mIsOpen) {
                conditions = SCROLL_RIGHT;
            } else if (isOnLastPage()) {
                conditions = SCROLL_LEFT;
            }
            mDetector.setDetectableScrollConditions(conditions, true);
        }
        mDetector.onTouchEvent(ev);
        // Once true, the drag layer takes the rest of the gesture away from its children.
        return mDetector.isDraggingOrSettling();
    }

    public boolean onControllerTouchEvent(MotionEvent ev) {
        return mDetector.onTouchEvent(ev);
    }

    private boolean isOnLastPage() {
        if (mLauncher.mWorkspace == null || mLauncher.isAllAppsVisible()) {
            return false;
        }
        int count = mLauncher.mWorkspace.getChildCount();
        // getNextPage counts a page that is still scrolling toward the last one as reached.
        return count > 0 && mLauncher.mWorkspace.getNextPage() == count - 1;
    }

    /** Called by the detector when a drag starts. */
    public void onDragStart(boolean start) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        View v = getSlidingView();
        // A first drag from closed parks the view one width off the right edge before showing it,
        // so it never flashes at 0.
        if (!mIsOpen && v.getVisibility() != View.VISIBLE) {
            v.setTranslationX(getRange());
            v.setVisibility(View.VISIBLE);
        }
        // The drag continues from wherever the view is, including mid-animation after the cancel
        // above.
        mShiftAtDragStart = v.getTranslationX();
    }

    /** Called by the detector while dragging; displacement is the x distance since the drag began. */
    public boolean onDrag(float displacement, float velocity) {
        // Clamped between 0 (fully open) and the range (hidden). E.g. range 1080, start 1080,
        // displacement -300 gives 780.
        float shift = Math.max(0, Math.min(getRange(), mShiftAtDragStart + displacement));
        getSlidingView().setTranslationX(shift);
        return true;
    }

    /** Called by the detector on release: settles open or closed. */
    public void onDragEnd(float velocity, boolean fling) {
        float shift = getSlidingView().getTranslationX();
        boolean open;
        if (fling) {
            // A fling decides by direction alone: leftward (negative) opens, whatever the
            // position.
            open = velocity < 0;
        } else {
            // E.g. with a range of 1080, the library opens when the shift is below 540.
            open = shift < getRange() / 2;
        }
        settle(open, true);
    }

    public void open(boolean animate) {
        View v = getSlidingView();
        if (v.getVisibility() != View.VISIBLE) {
            v.setTranslationX(getRange());
            v.setVisibility(View.VISIBLE);
        }
        settle(true, animate);
    }

    public void close(boolean animate) {
        settle(false, animate);
    }

    private void settle(final boolean open, boolean animate) {
        final View v = getSlidingView();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float target = open ? 0 : getRange();
        // Set before animating, so isOpen and the next DOWN already see the target state.
        mIsOpen = open;
        if (!animate) {
            v.setTranslationX(target);
            onSettled(v, open);
            return;
        }
        mAnimator = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, target);
        mAnimator.setDuration(SETTLE_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancel is followed by an end, and this flag keeps an animation replaced by another
            // from settling.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (!mCancelled) {
                    onSettled(v, open);
                }
            }
        });
        mAnimator.start();
    }

    private void onSettled(View v, boolean open) {
        if (!open) {
            // Hidden only once fully closed; while open or opening it stays visible.
            v.setVisibility(View.INVISIBLE);
        }
        // Lets the detector leave its settling state, so isDraggingOrSettling turns false.
        mDetector.finishedScrolling();
    }
}
