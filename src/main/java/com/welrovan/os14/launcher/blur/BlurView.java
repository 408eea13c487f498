/*
 * Paints a rounded-corner background from a BlurDrawable fed by a BlurWallpaperProvider, and clips
 * the canvas to a rounded rectangle on every draw. The drawable is built in the constructor when
 * the context is the Launcher, or later through createBlurDrawable. Until then the attach, detach,
 * layout and translation hooks do nothing. Attach and detach start and stop the drawable's
 * listening, translation changes pass a position to it, and scrolling anywhere in the view tree
 * triggers a redraw.
 */
package com.welrovan.os14.launcher.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.util.BackupUtil;

/**
 * 模糊View
 */
public class BlurView extends View {

    /**
     * Null until a Launcher context or createBlurDrawable supplies a provider.
     */
    BlurDrawable mBlurDrawable;
    /**
     * Corner radius for the clip path; starts at the blur_window_rounded_size dimension.
     */
    private int mCircleRadius;
    private final Rect mRect = new Rect();
    int[] mLocation = new int[2];
    /**
     * Last on-screen x passed to the drawable, starting at -1.
     */
    private int translationX = -1;
    /**
     * Last translation y passed to the drawable, starting at -1.
     */
    float translationY = -1;
    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultRaidus = getResources().getDimensionPixelSize(R.dimen.blur_window_rounded_size);
        mCircleRadius = defaultRaidus;
        if (context instanceof Launcher) {
            BlurWallpaperProvider blurWallpaperProvider = ((Launcher) context).mBlurWallpaperProvider;
            mBlurDrawable = new BlurDrawable(blurWallpaperProvider, defaultRaidus, 3);
        }
        setBackgroundDrawable(mBlurDrawable);

        // Invalidates on any scroll in the view tree, so the background is repainted after its
        // surroundings move.
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                invalidate();
            }
        });
    }

    /**
     * Takes effect only once: if a drawable already exists, both the provider and circleRadius are
     * ignored.
     */
    public void createBlurDrawable(BlurWallpaperProvider blurWallpaperProvider, int circleRadius) {
        if (mBlurDrawable == null) {
            mCircleRadius = circleRadius;
            mBlurDrawable = new BlurDrawable(blurWallpaperProvider, circleRadius, 3);
            setBackgroundDrawable(mBlurDrawable);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mRectF.set(0, 0, width, height);
        // The path is rebuilt from the current size on each draw, so the clip follows resizes.
        BackupUtil.setRoundPath(mPath, mRectF, null, mCircleRadius);
        if (Utilities.ATLEAST_KITKAT) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, (Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG)));
            // Clipping before super.draw cuts the background and content to the rounded shape;
            // when ATLEAST_KITKAT is false nothing is clipped.
            canvas.clipPath(mPath);
        }
        super.draw(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBlurDrawable != null) {
            mBlurDrawable.startListening();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBlurDrawable != null) {
            mBlurDrawable.stopListening();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Clip bounds are reset to the full size only on a changed layout with a drawable present;
        // any Throwable is swallowed so layout still completes.
        if (changed) {
            try {
                if (mBlurDrawable != null) {
                    int width = getWidth();
                    int height = getHeight();
                    if (Utilities.ATLEAST_KITKAT) {
                        mRect.set(0, 0, width, height);
                        setClipBounds(mRect);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void setTranslationX(float translationX) {
        if (mBlurDrawable != null) {
            // The argument is unused: the view's current on-screen x is sent, and only when it
            // differs from the last value sent.
            getLocationOnScreen(mLocation);
            if (mLocation[0] != this.translationX) {
                this.translationX = mLocation[0];
                mBlurDrawable.setPositionX(this.translationX);
            }
        }

    }

    @Override
    public void setTranslationY(float translationY) {
        // Forwards the raw translation, not a screen position, and only when it differs from the
        // previous call.
        if (mBlurDrawable != null && translationY != this.translationY) {
            this.translationY = translationY;
            mBlurDrawable.setPositionY(this.translationY);
        }
    }
}
