/*
 * Detects taps while still passing every touch to the children, then grows a translucent circle
 * from the tap point to the farthest corner over 300 ms. The animator writes centerX, centerY and
 * radius, and dispatchDraw reads them on each frame.
 */
package com.battery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A container that answers a tap with a circle growing from the touch point over its whole area;
 * once the circle has filled it, the listeners are told. The search screen, the app drawer, the
 * theme store and the battery screens all use this one view.
 */
public class RippleView extends RelativeLayout {
    private static final long DURATION_MS = 300L;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private ValueAnimator animator;
    private float centerX;
    private float centerY;
    private float radius;
    private boolean cancelled;
    private RippleClickListener rippleClickListener;
    private RippleCompleteListener rippleCompleteListener;

    /** Told when a tap's ripple has finished. */
    public interface RippleClickListener {
        void onRippleClick(RippleView view);
    }

    /** Told when a tap's ripple has finished. */
    public interface RippleCompleteListener {
        void onComplete(RippleView view);
    }

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // Translucent black (alpha 0x33) drawn over the children, so the content stays visible
        // under the ripple.
        ripplePaint.setColor(0x33000000);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report true on the up event of a completed
                // single tap, which is when dispatchTouchEvent starts the ripple; down and scroll
                // events report false.
                return true;
            }
        });
    }

    public void setOnRippleClickListener(RippleClickListener listener) {
        this.rippleClickListener = listener;
    }

    public void setOnRippleCompleteListener(RippleCompleteListener listener) {
        this.rippleCompleteListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event always goes on to super afterwards, so children still receive it.
        if (isEnabled() && gestureDetector.onTouchEvent(event)) {
            startRipple(event.getX(), event.getY());
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * While the view is enabled, the short-circuit skips super.onTouchEvent, so a touch never
     * reaches performClick and cannot start a second ripple from the centre.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are seen in dispatchTouchEvent; consuming here keeps the gesture coming.
        return isEnabled() || super.onTouchEvent(event);
    }

    /** A click that does not come from a touch (keyboard, accessibility) ripples from the middle. */
    @Override
    public boolean performClick() {
        startRipple(getWidth() / 2f, getHeight() / 2f);
        return super.performClick();
    }

    private void startRipple(float x, float y) {
        // A tap during a running ripple is ignored rather than queued, so listeners fire once per
        // finished ripple.
        if (animator != null && animator.isRunning()) {
            return;
        }
        centerX = x;
        centerY = y;
        // The radius reaches the farthest corner, so the circle covers the whole view: in a
        // 200×100 view, a tap at (50, 20) gives hypot(150, 80) = 170.
        float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(animation -> {
            radius = (float) animation.getAnimatedValue();
            invalidate();
        });
        // The flag is reset for each new ripple. Android still calls onAnimationEnd after
        // onAnimationCancel, and this flag keeps that end from notifying the listeners.
        cancelled = false;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting the radius back to 0 hides the circle on the next draw, whether the
                // animation finished or was cancelled.
                radius = 0f;
                invalidate();
                if (!cancelled) {
                    notifyListeners();
                }
            }
        });
        animator.start();
    }

    private void notifyListeners() {
        if (rippleClickListener != null) {
            rippleClickListener.onRippleClick(this);
        }
        if (rippleCompleteListener != null) {
            rippleCompleteListener.onComplete(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The circle is drawn after the children, so it lies over them. Clipping to the bounds
        // keeps the circle, which can extend past the edges, inside the view.
        if (radius > 0f) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.drawCircle(centerX, centerY, radius, ripplePaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops invalidate calls on a detached view and, through the cancelled
        // flag, keeps the listeners from running.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
