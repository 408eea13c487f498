package com.welrovan.os14.launcher.allapps;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.welrovan.os14.launcher.BaseRecyclerView;

/**
 * The app grid of the "N Style" drawer. When the colour filter changes it reveals the new list in
 * a circle growing from the tapped colour swatch.
 */
public class AllAppsRecyclerView extends BaseRecyclerView {
    private static final long REVEAL_DURATION = 400;

    private final Path mRevealPath = new Path();
    private final int[] mLocation = new int[2];
    private int mCenterScreenX;
    private boolean mFromTop;
    private float mRevealRadius = -1;
    private ValueAnimator mRevealAnimator;

    public AllAppsRecyclerView(Context context) {
        this(context, null);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets where the next reveal starts: screen x of the swatch, at the top edge when fromTop,
     * otherwise at the bottom edge (where the colour bar is).
     */
    public void setCenterLocation(int screenX, boolean fromTop) {
        mCenterScreenX = screenX;
        mFromTop = fromTop;
    }

    /** Plays the circular reveal from the centre set by setCenterLocation. */
    public void changingRadius() {
        if (mRevealAnimator != null) {
            mRevealAnimator.cancel();
        }
        float maxRadius = (float) Math.hypot(Math.max(getWidth(), 1), Math.max(getHeight(), 1));
        mRevealAnimator = ValueAnimator.ofFloat(0, maxRadius);
        mRevealAnimator.setDuration(REVEAL_DURATION);
        mRevealAnimator.setInterpolator(new DecelerateInterpolator());
        mRevealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRevealRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mRevealAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                mRevealRadius = -1;
                mRevealAnimator = null;
                invalidate();
            }
        });
        mRevealAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRevealRadius < 0) {
            super.draw(canvas);
            return;
        }
        getLocationOnScreen(mLocation);
        float cx = mCenterScreenX - mLocation[0];
        float cy = mFromTop ? 0 : getHeight();
        mRevealPath.reset();
        mRevealPath.addCircle(cx, cy, mRevealRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mRevealPath);
        super.draw(canvas);
        canvas.restore();
    }
}
