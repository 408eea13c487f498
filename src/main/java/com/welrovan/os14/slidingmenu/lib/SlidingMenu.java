package com.welrovan.os14.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A sliding menu: the "behind" view (the menu) lies under the content ("above") view and is
 * revealed from the left edge by dragging the content to the right. The short method names are
 * the ones the activity calls:
 * A = touch mode above, B = touch margin, p = behind offset, q = behind scroll scale,
 * y = sliding enabled, z = touch mode behind, w / u / v = opened / closed / slide listeners.
 */
public class SlidingMenu extends RelativeLayout {

    /** Touch modes: a drag starts only within the edge margin, anywhere, or never. */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** Told when the menu has fully opened. */
    public interface OnOpenedListener {
        void onOpened();
    }

    /** Told when the menu has fully closed. */
    public interface OnClosedListener {
        void onClosed();
    }

    /** Told while the menu slides; the value is how far the content has moved, in pixels. */
    public interface OnSlideListener {
        void onSlide(float offset);
    }

    private final FrameLayout behindContainer;
    private final FrameLayout aboveContainer;
    private View behindView;
    private View contentView;

    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_FULLSCREEN;
    private int touchMargin;
    private int behindOffset;
    private float behindScrollScale = 0.33f;
    private boolean slidingEnabled = true;

    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private OnSlideListener slideListener;

    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX, downY, lastX;
    private boolean dragging;
    private boolean trackingTouch;
    private VelocityTracker velocityTracker;
    private float openAmount;
    private ValueAnimator settleAnimator;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // A release must be four times the system's minimum fling speed to choose the side by
        // direction. Slower releases go to the nearer side.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        // Default edge strip of 48 dp, e.g. 144 px at density 3.
        touchMargin = (int) (48 * getResources().getDisplayMetrics().density);
        behindContainer = new FrameLayout(context);
        aboveContainer = new FrameLayout(context);
        // Added first, so the menu is drawn under the content.
        addView(behindContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(aboveContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden while closed, matching openAmount 0. applyOpenAmount shows it as soon as any part
        // is open.
        behindContainer.setVisibility(INVISIBLE);
    }

    /** Sets the menu (behind) view. */
    public void setMenu(View view) {
        behindContainer.removeAllViews();
        behindView = view;
        if (view != null) {
            behindContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Sets the content (above) view. */
    public void setContent(View view) {
        aboveContainer.removeAllViews();
        contentView = view;
        if (view != null) {
            aboveContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Touch mode of the content: TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE. */
    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /** Width of the edge strip, in pixels, where a drag opens the menu. */
    public void setTouchMargin(int pixels) {
        touchMargin = pixels;
    }

    /**
     * How much of the content stays visible when the menu is open: the dimension resource when
     * resId is not 0, else the given pixels.
     */
    public void setBehindOffset(int resId, int pixels) {
        behindOffset = resId != 0 ? getResources().getDimensionPixelSize(resId) : pixels;
        // The menu container's width depends on the offset, so layout runs again, and the views
        // move at once for the new width.
        requestLayout();
        applyOpenAmount(openAmount);
    }

    /** How fast the menu moves relative to the content (1 = together). */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = Math.max(0f, Math.min(1f, scale));
        applyOpenAmount(openAmount);
    }

    /** Turns dragging the menu open on or off. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** Touch mode while the menu is open: TOUCHMODE_NONE keeps touches on the menu only. */
    public void setTouchModeBehind(int touchMode) {
        touchModeBehind = touchMode;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    /** The distance the content moves to show the whole menu. */
    int getMenuWidth() {
        // e.g. 1080 px wide with a 200 px offset gives 880. The result is 0 when the offset
        // reaches the width, and then no drag can start.
        return Math.max(0, getWidth() - behindOffset);
    }

    public boolean isMenuShowing() {
        // More than half open counts as showing. This also decides which touch mode and which drag
        // direction apply.
        return openAmount > 0.5f;
    }

    public void showContent(boolean animate) {
        settle(0f, animate);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams lp = behindContainer.getLayoutParams();
        int menuWidth = Math.max(0, width - behindOffset);
        // Set before super.onMeasure so the menu is measured at exactly the menu width.
        if (lp.width != menuWidth) {
            lp.width = menuWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Translations are in pixels of the old width, so they are recomputed for the new one.
        applyOpenAmount(openAmount);
    }

    /** Places both views for an open fraction 0 (closed) to 1 (open) and tells the listener. */
    private void applyOpenAmount(float amount) {
        openAmount = amount;
        int menuWidth = getMenuWidth();
        // e.g. with menuWidth 880 and amount 0.5, the content moves 440 px and the menu sits at
        // -(880 - 440) * 0.33 = -145.2 px. At amount 1 the menu is at 0.
        float offset = amount * menuWidth;
        aboveContainer.setTranslationX(offset);
        behindContainer.setTranslationX(-(menuWidth - offset) * behindScrollScale);
        behindContainer.setVisibility(amount > 0f ? VISIBLE : INVISIBLE);
        // Runs on every drag step and animation frame; skipped while nothing can open.
        if (slideListener != null && menuWidth > 0) {
            slideListener.onSlide(offset);
        }
    }

    private void settle(final float target, boolean animate) {
        if (settleAnimator != null) {
            // Only one settle runs at a time; a new one starts from wherever the previous one
            // stopped.
            settleAnimator.cancel();
        }
        // Before layout there is nothing to animate, so it jumps to the target and notifies at
        // once.
        if (!animate || getWidth() == 0) {
            applyOpenAmount(target);
            notifySettled(target);
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(openAmount, target);
        // A full open or close takes 250 ms, scaled by distance with a 75 ms minimum: 0.4 of the
        // way takes 100 ms.
        settleAnimator.setDuration((long) (250 * Math.max(0.3f, Math.abs(target - openAmount))));
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(a -> applyOpenAmount((float) a.getAnimatedValue()));
        settleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // onAnimationEnd also follows a cancel. This flag keeps a cancelled settle from
            // notifying.
            boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    notifySettled(target);
                }
            }
        });
        settleAnimator.start();
    }

    private void notifySettled(float target) {
        // Any target below 1 counts as closed. Listeners fire even when the state did not change.
        if (target >= 1f) {
            if (openedListener != null) {
                openedListener.onOpened();
            }
        } else if (closedListener != null) {
            closedListener.onClosed();
        }
    }

    /** Whether a touch at x may start a drag in the current state. */
    private boolean canStartDrag(float x) {
        if (!slidingEnabled || getMenuWidth() == 0) {
            return false;
        }
        if (isMenuShowing()) {
            // With TOUCHMODE_NONE, an open menu drags only from the strip of content still visible
            // past the menu.
            return touchModeBehind != TOUCHMODE_NONE || x >= getMenuWidth();
        }
        switch (touchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                // Only from the left edge strip, e.g. x within 144 px at 48 dp and density 3.
                return x <= touchMargin;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Decided once, at the down. A touch that starts outside the allowed area never
                // drags.
                trackingTouch = canStartDrag(downX);
                break;
            case MotionEvent.ACTION_MOVE:
                if (trackingTouch && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // Opening needs a rightward move past the slop that no view under the finger
                    // would scroll itself, such as a pager not on its first page.
                    boolean opening = !isMenuShowing() && dx > touchSlop
                            && !canScroll(aboveContainer, (int) dx, (int) downX, (int) downY);
                    boolean closing = isMenuShowing() && dx < -touchSlop;
                    // The move must be mostly horizontal: dx 30 with dy 20 does not count, since
                    // 30 is not above 30.
                    if ((opening || closing) && Math.abs(dx) > Math.abs(dy) * 1.5f) {
                        startDrag(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackingTouch = false;
                break;
        }
        // Once dragging, the following events go to onTouchEvent and the child receives a cancel.
        return dragging;
    }

    /** Whether a view under (x, y) can scroll its own content the way the finger moves (a pager's page). */
    private static boolean canScroll(View v, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Converts to the child's coordinates: adds the scroll offset here, then subtracts the
            // child's left and top in the call below.
            int sx = x + v.getScrollX();
            int sy = y + v.getScrollY();
            // Last child first, since it is drawn on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && sx >= child.getLeft() && sx < child.getRight()
                        && sy >= child.getTop() && sy < child.getBottom()
                        && canScroll(child, dx, sx - child.getLeft(), sy - child.getTop())) {
                    return true;
                }
            }
        }
        // -dx: for a rightward move, the view must be able to scroll towards its start.
        return v.canScrollHorizontally(-dx);
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        // Moves are measured from here, so the content does not jump by the slop already passed.
        lastX = ev.getX();
        if (settleAnimator != null) {
            // A drag takes over from wherever a running settle had reached.
            settleAnimator.cancel();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Parents must not take the gesture while the menu follows the finger.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // No child took the down, so keep receiving the gesture as long as it may drag.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && trackingTouch) {
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && trackingTouch) {
                float dx = ev.getX() - downX;
                // Here any direction past the slop starts a drag, without the direction and scroll
                // checks of onInterceptTouchEvent.
                if (Math.abs(dx) > touchSlop) {
                    startDrag(ev);
                }
            }
            if (!dragging) {
                return trackingTouch;
            }
        }
        // Only moves after the drag started feed the velocity.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        int menuWidth = getMenuWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getX() - lastX;
                lastX = ev.getX();
                if (menuWidth > 0) {
                    // The open fraction follows the finger, clamped to 0..1: 88 px on an 880 px
                    // menu adds 0.1.
                    applyOpenAmount(Math.max(0f, Math.min(1f, openAmount + delta / menuWidth)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = 0;
                if (velocityTracker != null) {
                    // Pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                dragging = false;
                trackingTouch = false;
                float target;
                // A fast enough fling wins by its direction, even when the menu is on the other
                // side of half open.
                if (Math.abs(velocity) > minFlingVelocity) {
                    target = velocity > 0 ? 1f : 0f;
                } else {
                    target = openAmount > 0.5f ? 1f : 0f;
                }
                settle(target, true);
                break;
        }
        return true;
    }
}
