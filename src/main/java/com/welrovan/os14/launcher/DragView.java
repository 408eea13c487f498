package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The picture of the dragged item that follows the finger inside the DragLayer. It grows a little
 * when it is picked up.
 */
public class DragView extends View {
    /**
     * The picked-up picture grows by this many pixels across its width, and the height grows by
     * the same factor.
     */
    private static final float DRAG_SCALE_DELTA_PX = 12f;

    private final Bitmap mBitmap;
    private final Paint mPaint;
    private final int mRegistrationX;
    private final int mRegistrationY;

    private Rect mDragRegion = null;
    private final DragLayer mDragLayer;

    final ValueAnimator mAnim;

    /**
     * Builds the view from a bitmap of the dragged item.
     *
     * @param registrationX where the touch is, relative to the bitmap's left
     * @param registrationY where the touch is, relative to the bitmap's top
     */
    public DragView(Launcher launcher, Bitmap bitmap, int registrationX, int registrationY,
            int left, int top, int width, int height, final float initialScale) {
        super(launcher);
        mDragLayer = launcher.getDragLayer();

        final float scaleDps = DRAG_SCALE_DELTA_PX;
        // Scale that adds 12 px to the width, e.g. width 120 gives 132 / 120 = 1.1. Width must be
        // above zero, which Bitmap.createBitmap below also requires.
        final float scale = (width + scaleDps) / width;

        // Set the initial scale to avoid any jumps
        setScaleX(initialScale);
        setScaleY(initialScale);

        // Animate the view into the correct position
        mAnim = ValueAnimator.ofFloat(0f, 1f);
        mAnim.setDuration(150);
        mAnim.setInterpolator(new DecelerateInterpolator(1.5f));
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (Float) animation.getAnimatedValue();
                // Goes from initialScale at value 0 to the full pick-up scale at value 1.
                setScaleX(initialScale + (value * (scale - initialScale)));
                setScaleY(initialScale + (value * (scale - initialScale)));
                // Once the view has left the DragLayer, the animation stops itself instead of
                // scaling a detached view.
                if (getParent() == null) {
                    animation.cancel();
                }
            }
        });

        // Only the given region of the source bitmap is kept, and onMeasure sizes the view to this
        // crop.
        mBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
        setDragRegion(new Rect(0, 0, width, height));

        // The point in our scaled bitmap that the touch events are located
        mRegistrationX = registrationX;
        mRegistrationY = registrationY;

        // Force a measure, because Workspace uses getMeasuredHeight() before the layout pass
        int ms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(ms, ms);
        mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * The getters read mDragRegion as it is, so setDragRegion must never be given null.
     */
    public int getDragRegionLeft() {
        return mDragRegion.left;
    }

    public int getDragRegionTop() {
        return mDragRegion.top;
    }

    public int getDragRegionWidth() {
        return mDragRegion.width();
    }

    public int getDragRegionHeight() {
        return mDragRegion.height();
    }

    public void setDragRegion(Rect r) {
        mDragRegion = r;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0.0f, 0.0f, mPaint);
    }

    /**
     * Adds the view to the DragLayer with its registration point at the touch.
     */
    public void show(int touchX, int touchY) {
        mDragLayer.addView(this);

        // Start the pick-up animation
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.width = mBitmap.getWidth();
        lp.height = mBitmap.getHeight();
        lp.customPosition = true;
        setLayoutParams(lp);
        // Puts the registration point under the finger, e.g. touch x 300 with registration x 40
        // puts the left edge at 260.
        setTranslationX(touchX - mRegistrationX);
        setTranslationY(touchY - mRegistrationY);
        // Post the animation to skip other expensive work happening on the first frame
        post(new Runnable() {
            public void run() {
                mAnim.start();
            }
        });
    }

    public void cancelAnimation() {
        if (mAnim != null && mAnim.isRunning()) {
            mAnim.cancel();
        }
    }

    /**
     * Moves the view so its registration point is at the touch position (DragLayer coordinates).
     */
    void move(int touchX, int touchY) {
        setTranslationX(touchX - mRegistrationX);
        setTranslationY(touchY - mRegistrationY);
    }

    void remove() {
        // Calling this when the view is not attached does nothing, so removing twice is harmless.
        if (getParent() != null) {
            mDragLayer.removeView(DragView.this);
        }
    }
}
