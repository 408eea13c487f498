package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.library.LibraryController;

/**
 * The root view of the Launcher. It passes touches to the DragController while a drag runs,
 * places children at fixed positions (LayoutParams.customPosition), hands the window insets to
 * its Insettable children and runs the drop animations of DragViews.
 */
public class DragLayer extends FrameLayout {
    public static final int ANIMATION_END_DISAPPEAR = 0;
    public static final int ANIMATION_END_FADE_OUT = 1;
    /**
     * End styles for animateView: remove the view, fade it out over 150 ms, or leave it in place.
     */
    public static final int ANIMATION_END_REMAIN_VISIBLE = 2;

    private DragController mDragController;
    private Launcher mLauncher;
    private LibraryController mLibraryController;
    /** Whether the App Library controller took the current gesture. */
    private boolean mLibraryGesture;

    private final int[] mTmpXY = new int[2];
    private final Rect mHitRect = new Rect();
    private final Rect mInsets = new Rect();

    private ValueAnimator mDropAnim = null;
    private final TimeInterpolator mCubicEaseOutInterpolator = new DecelerateInterpolator(1.5f);
    private DragView mDropView = null;
    private View mAnchorView = null;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Disable multitouch across the workspace/all apps/customize tray
        setMotionEventSplittingEnabled(false);
    }

    public void setup(Launcher launcher, DragController controller) {
        mLauncher = launcher;
        mDragController = controller;
    }

    /**
     * The App Library's controller, which gets the touches first when no drag runs (swipes past
     * the last page open the library).
     */
    public void setLibraryController(LibraryController controller) {
        mLibraryController = controller;
    }

    /**
     * The system-bar insets last applied, so children can pad for them.
     */
    public Rect getInsets() {
        // Returns the field itself, not a copy; its contents change whenever new insets are
        // applied.
        return mInsets;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setInsets(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        // Returned unconsumed, so the framework still dispatches the insets to the children.
        return insets;
    }

    private void setInsets(Rect insets) {
        // Kept so children added later get the same insets through addView.
        mInsets.set(insets);
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            final View child = getChildAt(i);
            setInsets(child, insets);
        }
    }

    private void setInsets(View child, Rect insets) {
        if (child instanceof Insettable) {
            ((Insettable) child).setInsets(insets);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads also reach this form, so every new child gets the current
        // insets, including a DragView added in animateView.
        super.addView(child, index, params);
        setInsets(child, mInsets);
    }

    /**
     * Whether the touch of the event lies over the view (the view must be inside this layer).
     */
    public boolean isEventOverView(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        getDescendantRectRelativeToSelf(view, mHitRect);
        // Uses the event's own coordinates, so it is valid only for events delivered to this
        // layer.
        return mHitRect.contains((int) ev.getX(), (int) ev.getY());
    }

    private boolean handleTouchDown(MotionEvent ev) {
        // Before setup there is no launcher, so touches pass through untouched.
        if (mLauncher == null) {
            return false;
        }
        Folder currentFolder = mLauncher.getOpenFolder();
        if (currentFolder != null && !mDragController.isDragging()) {
            // A touch outside the open folder closes it and takes the gesture.
            if (!isEventOverView(currentFolder, ev)) {
                mLauncher.closeFolder();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checked before the null controller test, so an open folder closes even before setup.
        // Returning true here takes the whole gesture from the children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (handleTouchDown(ev)) {
                return true;
            }
        }
        if (mDragController == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Cleared on every down so a library gesture cannot leak into the next touch.
            mLibraryGesture = false;
        }
        // The library looks first only when no drag runs; once it claims a gesture, onTouchEvent
        // routes the rest to it via mLibraryGesture.
        if (!mDragController.isDragging() && mLibraryController != null
                && mLibraryController.onControllerInterceptTouchEvent(ev)) {
            mLibraryGesture = true;
            return true;
        }
        return mDragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (handleTouchDown(ev)) {
                return true;
            }
        }
        if (mDragController == null) {
            return false;
        }
        if (mLibraryGesture && mLibraryController != null) {
            return mLibraryController.onControllerTouchEvent(ev);
        }
        return mDragController.onTouchEvent(ev);
    }

    /**
     * Gives the view's rect in this layer's coordinates (scale of its ancestors applied).
     *
     * @return the accumulated scale
     */
    public float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        mTmpXY[0] = 0;
        mTmpXY[1] = 0;
        float scale = getDescendantCoordRelativeToSelf(descendant, mTmpXY);

        // Only scaleX is gathered, and the height is scaled by it too, so this assumes uniform
        // scaling. A width of 100 at a scale of 0.5 gives a rect 50 wide.
        r.set(mTmpXY[0], mTmpXY[1],
                (int) (mTmpXY[0] + scale * descendant.getMeasuredWidth()),
                (int) (mTmpXY[1] + scale * descendant.getMeasuredHeight()));
        return scale;
    }

    public float getLocationInDragLayer(View child, int[] loc) {
        // Starting from the origin gives the view's top-left corner.
        loc[0] = 0;
        loc[1] = 0;
        return getDescendantCoordRelativeToSelf(child, loc);
    }

    /**
     * Maps a point in the descendant's coordinates into this layer's coordinates, taking the
     * scale, translation and scroll of every view in between into account.
     *
     * @return the scale of the descendant relative to this layer
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float scale = 1.0f;
        float[] pt = {coord[0], coord[1]};
        View v = descendant;
        // If the view is not under this layer, the walk stops at the root and the result is not in
        // this layer's coordinates. The order per step is scroll, then the view's own transform,
        // then its position in the parent.
        while (v != this && v != null) {
            // A view's own scroll moves its content, except for the descendant itself (a
            // TextView's scroll is about its text).
            if (v != descendant) {
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }
            v.getMatrix().mapPoints(pt);
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            scale *= v.getScaleX();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        // Rounded once at the end, so fractional offsets from scaling do not add up as error.
        // Example: an icon at left 40 on a page at left 1080, inside a workspace scrolled to 1080,
        // gives 40 + 1080 - 1080 = 40.
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /**
     * Children with customPosition are placed at lp.x / lp.y.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x, y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final ViewGroup.LayoutParams flp = child.getLayoutParams();
            if (flp instanceof LayoutParams) {
                final LayoutParams lp = (LayoutParams) flp;
                if (lp.customPosition) {
                    // lp.width and lp.height are used as pixel sizes here, so customPosition
                    // children need exact sizes, not MATCH_PARENT or WRAP_CONTENT.
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    /**
     * Moves a dropped DragView onto the view that now holds the item, then shows that view.
     */
    public void animateViewIntoPosition(DragView dragView, final View child, final Runnable onFinishAnimationRunnable) {
        // -1 makes the duration depend on the distance; no anchor is followed.
        animateViewIntoPosition(dragView, child, -1, onFinishAnimationRunnable, null);
    }

    public void animateViewIntoPosition(DragView dragView, final View child, int duration,
            final Runnable onFinishAnimationRunnable, View anchorView) {
        Rect from = new Rect();
        getViewRectRelativeToSelf(dragView, from);

        int[] coord = new int[2];
        float childScale = child.getScaleX();
        // The visible corner of a view scaled about its center is inset by size * (1 - scale) / 2.
        // A width of 100 at 0.8 gives 10.
        coord[0] = Math.round(child.getMeasuredWidth() * (1 - childScale) / 2);
        coord[1] = Math.round(child.getMeasuredHeight() * (1 - childScale) / 2);

        float scale = getDescendantCoordRelativeToSelf(child, coord);
        scale *= childScale;
        int toX = coord[0];
        int toY = coord[1];
        // The dragged bitmap may be larger than the view; center it on the view.
        toX -= Math.round((dragView.getMeasuredWidth() - child.getMeasuredWidth() * scale) / 2);
        toY -= Math.round((dragView.getMeasuredHeight() - child.getMeasuredHeight() * scale) / 2);
        final int fromX = from.left;
        final int fromY = from.top;
        // Hidden until the drag view lands on it; the completion runnable shows it before the
        // caller's runnable runs.
        child.setVisibility(INVISIBLE);
        Runnable onCompleteRunnable = new Runnable() {
            public void run() {
                child.setVisibility(VISIBLE);
                if (onFinishAnimationRunnable != null) {
                    onFinishAnimationRunnable.run();
                }
            }
        };
        animateViewIntoPosition(dragView, fromX, fromY, toX, toY, 1, 1, 1, scale, scale,
                onCompleteRunnable, ANIMATION_END_DISAPPEAR, duration, anchorView);
    }

    public void animateViewIntoPosition(final DragView view, final int fromX, final int fromY,
            final int toX, final int toY, float finalAlpha, float initScaleX, float initScaleY,
            float finalScaleX, float finalScaleY, Runnable onCompleteRunnable,
            int animationEndStyle, int duration, View anchorView) {
        // Both rects take the drag view's measured size; animateView uses only their left and top.
        Rect from = new Rect(fromX, fromY, fromX + view.getMeasuredWidth(), fromY + view.getMeasuredHeight());
        Rect to = new Rect(toX, toY, toX + view.getMeasuredWidth(), toY + view.getMeasuredHeight());
        animateView(view, from, to, finalAlpha, initScaleX, initScaleY, finalScaleX, finalScaleY, duration,
                null, null, onCompleteRunnable, animationEndStyle, anchorView);
    }

    /**
     * Animates a DragView from one rect to another (DragLayer coordinates), scaling and fading
     * it on the way.
     *
     * @param duration -1 for a duration taken from the distance
     * @param animationEndStyle ANIMATION_END_DISAPPEAR removes the view at the end,
     *        ANIMATION_END_REMAIN_VISIBLE keeps it
     * @param anchorView a view whose scroll the animation follows, or null
     */
    public void animateView(final DragView view, final Rect from, final Rect to, final float finalAlpha,
            final float initScaleX, final float initScaleY, final float finalScaleX, final float finalScaleY,
            int duration, final Interpolator motionInterpolator, final Interpolator alphaInterpolator,
            final Runnable onCompleteRunnable, final int animationEndStyle, View anchorView) {

        // Calculate the duration of the animation based on the object's distance
        final float dist = (float) Math.hypot(to.left - from.left, to.top - from.top);
        final float maxDist = (float) getResources().getDisplayMetrics().widthPixels;

        if (duration < 0) {
            duration = 320;
            if (dist < maxDist) {
                // Duration rises with distance relative to screen width. With a width of 1080 and
                // a distance of 540, the eased fraction is 1 - 0.5^3 = 0.875, so 320 * 0.875 = 280
                // ms. Distances of a full width or more get 320 ms, and short ones get at least
                // 150 ms.
                duration *= mCubicEaseOutInterpolator.getInterpolation(dist / maxDist);
            }
            duration = Math.max(duration, 150);
        }

        // Fall back to cubic ease out interpolator for the animation if none is specified
        TimeInterpolator interpolator = null;
        if (alphaInterpolator == null || motionInterpolator == null) {
            // With both interpolators given, the animator is left with a null interpolator, which
            // ValueAnimator treats as linear; the given interpolators then shape that linear
            // fraction.
            interpolator = mCubicEaseOutInterpolator;
        }

        // Animate the view
        final float initAlpha = view.getAlpha();
        final float dropViewScale = view.getScaleX();
        ValueAnimator.AnimatorUpdateListener updateCb = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float percent = (Float) animation.getAnimatedValue();
                final int width = view.getMeasuredWidth();
                final int height = view.getMeasuredHeight();

                float alphaPercent = alphaInterpolator == null ? percent :
                        alphaInterpolator.getInterpolation(percent);
                float motionPercent = motionInterpolator == null ? percent :
                        motionInterpolator.getInterpolation(percent);

                // The starting scale is relative to the view's scale when the animation began, and
                // scale follows the raw fraction, not motionPercent.
                float initialScaleX = initScaleX * dropViewScale;
                float initialScaleY = initScaleY * dropViewScale;
                float scaleX = finalScaleX * percent + initialScaleX * (1 - percent);
                float scaleY = finalScaleY * percent + initialScaleY * (1 - percent);
                float alpha = finalAlpha * alphaPercent + initAlpha * (1 - alphaPercent);

                float fromLeft = from.left + (initialScaleX - 1f) * width / 2;
                float fromTop = from.top + (initialScaleY - 1f) * height / 2;

                int x = (int) (fromLeft + Math.round(((to.left - fromLeft) * motionPercent)));
                int y = (int) (fromTop + Math.round(((to.top - fromTop) * motionPercent)));

                // Follows the anchor's scroll since the start, times its scale. A scroll going
                // from 1080 to 1180 at scale 1 moves the view 100 px left.
                int anchorAdjust = mAnchorView == null ? 0 : (int) (mAnchorView.getScaleX() *
                        (mAnchorViewInitialScrollX - mAnchorView.getScrollX()));

                // mDropView is the same object as view, because animateView sets it before the
                // animator starts.
                int xPos = x - mDropView.getScrollX() + anchorAdjust;
                int yPos = y - mDropView.getScrollY();

                mDropView.setTranslationX(xPos);
                mDropView.setTranslationY(yPos);
                mDropView.setScaleX(scaleX);
                mDropView.setScaleY(scaleY);
                mDropView.setAlpha(alpha);
            }
        };
        animateView(view, updateCb, duration, interpolator, onCompleteRunnable, animationEndStyle,
                anchorView);
    }

    private int mAnchorViewInitialScrollX = 0;

    public void animateView(final DragView view, ValueAnimator.AnimatorUpdateListener updateCb,
            int duration, TimeInterpolator interpolator, final Runnable onCompleteRunnable,
            final int animationEndStyle, View anchorView) {
        // Clean up the previous animations
        if (mDropAnim != null) {
            // cancel() also fires onAnimationEnd, so the previous drop's runnable and end style
            // run now, before mDropView is replaced.
            mDropAnim.cancel();
        }

        // Show the drop view if it was previously hidden
        mDropView = view;
        mDropView.cancelAnimation();
        // Re-attached only when detached, and addView then applies the current insets.
        if (mDropView.getParent() == null) {
            addView(mDropView);
        }

        // Set the anchor view if the page is scrolling
        mAnchorView = anchorView;
        if (mAnchorView != null) {
            // Without an anchor the old value stays but is not read, because anchorAdjust is 0.
            mAnchorViewInitialScrollX = mAnchorView.getScrollX();
        }

        // Create and start the new animation
        mDropAnim = new ValueAnimator();
        mDropAnim.setInterpolator(interpolator);
        mDropAnim.setDuration(duration);
        mDropAnim.setFloatValues(0f, 1f);
        mDropAnim.addUpdateListener(updateCb);
        mDropAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                if (onCompleteRunnable != null) {
                    // The caller's runnable runs before the end style, so it still sees the drop
                    // view attached.
                    onCompleteRunnable.run();
                }
                switch (animationEndStyle) {
                    case ANIMATION_END_DISAPPEAR:
                        clearAnimatedView();
                        break;
                    case ANIMATION_END_FADE_OUT:
                        fadeOutDragView();
                        break;
                    case ANIMATION_END_REMAIN_VISIBLE:
                        break;
                }
            }
        });
        mDropAnim.start();
    }

    public void clearAnimatedView() {
        if (mDropAnim != null) {
            // cancel() on a running animation fires its end listener first; for
            // ANIMATION_END_DISAPPEAR that re-enters here and clears mDropView, so the check below
            // skips a second onDeferredEndDrag.
            mDropAnim.cancel();
        }
        if (mDropView != null) {
            mDragController.onDeferredEndDrag(mDropView);
        }
        mDropView = null;
        invalidate();
    }

    private void fadeOutDragView() {
        // Replaces mDropAnim, so a later cancel stops the fade rather than the finished move. It
        // starts from alpha 1 whatever the view's alpha was.
        mDropAnim = new ValueAnimator();
        mDropAnim.setDuration(150);
        mDropAnim.setFloatValues(0f, 1f);
        mDropAnim.removeAllUpdateListeners();
        mDropAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                final float percent = (Float) animation.getAnimatedValue();
                float alpha = 1 - percent;
                mDropView.setAlpha(alpha);
            }
        });
        mDropAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                if (mDropView != null) {
                    // The same deferred cleanup as ANIMATION_END_DISAPPEAR, only after the fade.
                    mDragController.onDeferredEndDrag(mDropView);
                }
                mDropView = null;
                invalidate();
            }
        });
        mDropAnim.start();
    }

    private void getViewRectRelativeToSelf(View v, Rect r) {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];

        v.getLocationInWindow(loc);
        int vX = loc[0];
        int vY = loc[1];

        int left = vX - x;
        int top = vY - y;
        // The size is the measured size, unscaled, so a scaled view gets its full unscaled rect.
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }
}
