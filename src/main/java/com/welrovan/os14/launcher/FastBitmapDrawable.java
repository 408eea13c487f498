/*
 * Draws one bitmap stretched to its bounds through a single Paint, whose one colour filter holds
 * either the brightness tint or a filter set from outside. setPressed and setBrightness feed
 * updateFilter, which rebuilds that filter. getIconPalette samples the bitmap through
 * findDominantColor and caches the result.
 */
package com.welrovan.os14.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.welrovan.os14.launcher.graphics.IconPalette;

/**
 * Draws an icon bitmap scaled into its bounds; it can be lightened (brightness 0..255, e.g. while
 * pressed) and gives the palette of the icon's main colour for badges.
 */
public class FastBitmapDrawable extends Drawable {
    /** Brightness used while the icon is pressed. */
    private static final int PRESSED_BRIGHTNESS = 100;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Bitmap mBitmap;
    private int mAlpha = 255;
    private int mBrightness = 0;
    private boolean mPressed = false;
    private IconPalette mIconPalette;

    public FastBitmapDrawable(Bitmap b) {
        mBitmap = b;
        setBounds(0, 0, b == null ? 0 : b.getWidth(), b == null ? 0 : b.getHeight());
    }

    /** A blank (transparent) icon of the given size. */
    public FastBitmapDrawable(int width, int height) {
        // Each side is raised to at least 1 because Bitmap.createBitmap rejects zero sizes; a new
        // ARGB_8888 bitmap starts fully transparent.
        this(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        Rect r = getBounds();
        // A null source rect scales the whole bitmap, so a 48x48 bitmap in 96x96 bounds draws
        // twice as large.
        canvas.drawBitmap(mBitmap, null, r, mPaint);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // This replaces the brightness filter on the same paint, and the next updateFilter call
        // replaces this one.
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        mPaint.setFilterBitmap(filterBitmap);
        mPaint.setAntiAlias(filterBitmap);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }

    @Override
    public int getMinimumWidth() {
        // Reports the current bounds, not the bitmap size.
        return getBounds().width();
    }

    @Override
    public int getMinimumHeight() {
        return getBounds().height();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Shows the icon lighter while pressed. */
    public void setPressed(boolean pressed) {
        if (mPressed != pressed) {
            mPressed = pressed;
            updateFilter();
        }
    }

    /** How much white is blended in, 0 (none) to 255. */
    public int getBrightness() {
        return mBrightness;
    }

    public void setBrightness(int brightness) {
        if (mBrightness != brightness) {
            mBrightness = brightness;
            updateFilter();
        }
    }

    private void updateFilter() {
        // Pressing never darkens: with mBrightness 150 the press keeps 150, and with mBrightness 0
        // it lifts the value to 100.
        int brightness = mPressed ? Math.max(mBrightness, PRESSED_BRIGHTNESS) : mBrightness;
        if (brightness > 0) {
            // Moves every colour channel towards white by brightness/255.
            float scale = 1 - brightness / 255f;
            // Each colour row gives c*scale + brightness, so 255 stays 255 and 0 becomes
            // brightness; at 100 the scale is about 0.608, so a channel of 200 becomes about 222.
            ColorMatrix matrix = new ColorMatrix(new float[]{
                    scale, 0, 0, 0, brightness,
                    0, scale, 0, 0, brightness,
                    0, 0, scale, 0, brightness,
                    0, 0, 0, 1, 0});
            mPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            // This clears any colour filter on the paint, including one set through
            // setColorFilter.
            mPaint.setColorFilter(null);
        }
        invalidateSelf();
    }

    /** The palette of the icon's most common opaque colour, worked out once. */
    public IconPalette getIconPalette() {
        if (mIconPalette == null) {
            // The bitmap is final, so the palette worked out on the first call stays valid.
            mIconPalette = IconPalette.fromDominantColor(findDominantColor(mBitmap));
        }
        return mIconPalette;
    }

    /** The most common hue among the saturated, opaque pixels of a sample of the bitmap. */
    private static int findDominantColor(Bitmap bitmap) {
        if (bitmap == null) {
            return Color.GRAY;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Aims at about 400 samples: a 192x192 bitmap gives step 9, which means 22 samples per
        // side.
        int step = Math.max(1, (int) Math.sqrt(width * height / 400.0));
        float[] hsv = new float[3];
        float[] hueScores = new float[36];
        int[] bestColorForHue = new int[36];
        float[] bestScoreForHue = new float[36];
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int color = bitmap.getPixel(x, y);
                if (Color.alpha(color) < 128) {
                    continue;
                }
                Color.colorToHSV(color, hsv);
                // 36 bins of 10 degrees each; the min caps the bin index at 35.
                int bin = Math.min(35, (int) (hsv[0] / 10));
                // Saturation times value, so grey, white and black pixels score 0 and add nothing.
                float score = hsv[1] * hsv[2];
                hueScores[bin] += score;
                if (score > bestScoreForHue[bin]) {
                    bestScoreForHue[bin] = score;
                    bestColorForHue[bin] = color;
                }
            }
        }
        int bestBin = -1;
        float bestScore = 0;
        for (int i = 0; i < hueScores.length; i++) {
            // On a tie the lower hue wins, because the comparison is strict.
            if (hueScores[i] > bestScore) {
                bestScore = hueScores[i];
                bestBin = i;
            }
        }
        // If no sample scored above 0, as in a fully transparent or all-grey icon, the result is
        // grey.
        return bestBin < 0 ? Color.GRAY : bestColorForHue[bestBin];
    }
}
