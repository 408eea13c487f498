/*
 * Draws the part of the provider's blurred, downsampled wallpaper that lies under this drawable on
 * screen, clipped to a rounded rectangle with a white tint on top. computeSource turns the bounds
 * and the screen position into a rectangle in the small bitmap's pixels, clamped to that bitmap;
 * draw and the brightness check both use it. The screen position comes from the callback view when
 * there is one, otherwise from setPositionX. startListening registers with the provider and runs
 * onWallpaperChanged once at once; each later blur repeats the brightness check, and
 * onColorModeChange hears only when the dark-text choice flips.
 */
package com.welrovan.os14.launcher.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws the part of the blurred wallpaper that lies behind its bounds on screen, clipped to a
 * rounded rectangle and tinted, so a panel looks like frosted glass. It follows its view's
 * position on screen, plus the offsets given through setPositionX/Y.
 */
public class BlurDrawable extends Drawable implements BlurWallpaperProvider.Listener {

    /** Told whether text over this blur should be dark, each time the blur behind changes. */
    public interface OnColorModeChange {
        void refresh(boolean darkText);
    }

    private final BlurWallpaperProvider mProvider;
    private final float mRadius;
    /** Tint strength, 1 (light) to 3 (strong): how much white is laid over the blur. */
    private final int mTintLevel;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mTintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mRectF = new RectF();
    private final Rect mSrc = new Rect();
    private final int[] mLocation = new int[2];
    /**
     * NaN means no X was set; computeSource then uses 0.
     */
    private float mPositionX = Float.NaN;
    private float mPositionY;
    private int mOpacity = 255;
    private boolean mListening;

    public OnColorModeChange onColorModeChange;
    public boolean darkTextMode;

    public BlurDrawable(BlurWallpaperProvider provider, float radius, int tintLevel) {
        mProvider = provider;
        mRadius = radius;
        // Clamped to 1..3, so 0 becomes 1 and 5 becomes 3.
        mTintLevel = Math.max(1, Math.min(3, tintLevel));
        // Tint alpha grows with the level: 0x18 is 24, so level 1 gives 24, 2 gives 48 and 3 gives
        // 72 out of 255.
        mTintPaint.setColor(Color.argb(0x18 * mTintLevel, 255, 255, 255));
    }

    public void startListening() {
        if (mProvider != null && !mListening) {
            mProvider.addListener(this);
            mListening = true;
            // Sets darkTextMode and redraws from whatever blur the provider already holds, since
            // the provider only calls back on later updates.
            onWallpaperChanged();
        }
    }

    public void stopListening() {
        if (mProvider != null && mListening) {
            mProvider.removeListener(this);
            mListening = false;
        }
    }

    /** The panel's left edge on screen, used when the drawable has no view to ask. */
    public void setPositionX(float x) {
        // An unchanged value skips the redraw.
        if (mPositionX != x) {
            mPositionX = x;
            invalidateSelf();
        }
    }

    /** A vertical shift of the blur, added to the view's position on screen. */
    public void setPositionY(float y) {
        if (mPositionY != y) {
            mPositionY = y;
            invalidateSelf();
        }
    }

    /** Opacity of the blurred image, 0 to 255. */
    public void setOpacity(int opacity) {
        mOpacity = Math.max(0, Math.min(255, opacity));
        invalidateSelf();
    }

    @Override
    public void onWallpaperChanged() {
        Bitmap wallpaper = mProvider != null ? mProvider.getWallpaper() : null;
        if (wallpaper != null) {
            boolean dark = isLightBehind(wallpaper);
            // The callback fires only when the result differs from the stored mode, not on every
            // update.
            if (dark != darkTextMode) {
                darkTextMode = dark;
                if (onColorModeChange != null) {
                    onColorModeChange.refresh(darkTextMode);
                }
            }
        }
        // Redraws even with no wallpaper yet, so the grey fallback in draw shows.
        invalidateSelf();
    }

    /**
     * True when the wallpaper behind is light. It samples a grid of about 8 by 8 pixels of mSrc
     * and averages their luma with the BT.601 weights 299/587/114 per thousand. A source 40 pixels
     * wide gives a step of 5 and 8 columns; one 4 wide gives a step of 1 and 4 columns.
     */
    private boolean isLightBehind(Bitmap wallpaper) {
        computeSource(wallpaper);
        // With the panel fully off the bitmap there is nothing to sample, so light text is kept.
        if (mSrc.isEmpty()) {
            return false;
        }
        long sum = 0;
        int count = 0;
        int stepX = Math.max(1, mSrc.width() / 8);
        int stepY = Math.max(1, mSrc.height() / 8);
        for (int y = mSrc.top; y < mSrc.bottom; y += stepY) {
            for (int x = mSrc.left; x < mSrc.right; x += stepX) {
                int p = wallpaper.getPixel(x, y);
                sum += (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000;
                count++;
            }
        }
        // The mean must pass 170 of 255 for dark text.
        return count > 0 && sum / count > 170;
    }

    private void computeSource(Bitmap wallpaper) {
        Rect bounds = getBounds();
        float left;
        float top;
        Callback callback = getCallback();
        // With a view as callback, its screen location is used and mPositionX is ignored;
        // otherwise the top starts at 0.
        if (callback instanceof View) {
            ((View) callback).getLocationOnScreen(mLocation);
            left = mLocation[0];
            top = mLocation[1];
        } else {
            left = Float.isNaN(mPositionX) ? 0 : mPositionX;
            top = 0;
        }
        // mPositionY is added in both cases.
        top += mPositionY;
        // Screen pixels to bitmap pixels: at DOWNSAMPLE 8, a view at screen x 160 with bounds
        // 0..400 gives a source from 20 to 70.
        float scale = 1f / BlurWallpaperProvider.DOWNSAMPLE;
        mSrc.set(Math.round((left + bounds.left) * scale), Math.round((top + bounds.top) * scale),
                Math.round((left + bounds.right) * scale), Math.round((top + bounds.bottom) * scale));
        // Clips to the bitmap; when there is no overlap, the rectangle is emptied so draw and
        // isLightBehind skip it.
        if (!mSrc.intersect(0, 0, wallpaper.getWidth(), wallpaper.getHeight())) {
            mSrc.setEmpty();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        mRectF.set(bounds);
        mClipPath.reset();
        // The clip is rebuilt on every draw, so it follows bound changes.
        mClipPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        // save and restore keep the rounded clip from leaking into later drawing on the canvas.
        canvas.save();
        canvas.clipPath(mClipPath);
        Bitmap wallpaper = mProvider != null ? mProvider.getWallpaper() : null;
        if (wallpaper != null) {
            computeSource(wallpaper);
            if (!mSrc.isEmpty()) {
                mBitmapPaint.setAlpha(mOpacity);
                // The small source is stretched to the full bounds; the paint's bitmap filtering
                // smooths the upscale.
                canvas.drawBitmap(wallpaper, mSrc, bounds, mBitmapPaint);
            }
        } else {
            // Before the first blur is ready a dark grey is shown, with alpha scaled by opacity:
            // 255 gives 0x60, 128 gives 48.
            canvas.drawColor(Color.argb(mOpacity * 0x60 / 255, 0x20, 0x20, 0x20));
        }
        // The tint is drawn at full strength whatever the opacity, inside the same clip.
        canvas.drawRect(bounds, mTintPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Routed through setOpacity, so the value is clamped to 0..255.
        setOpacity(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the wallpaper paint takes the filter; the tint stays as it is.
        mBitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the corners are clipped and the content can be
        // partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
