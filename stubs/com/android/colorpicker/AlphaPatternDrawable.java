/* Stand-in for the checkerboard drawable of the colour-picker library (obfuscated there as
   com.android.colorpicker.a), an "alpha pattern" background shown behind translucent colour
   swatches, which no registry serves. */
package com.android.colorpicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class AlphaPatternDrawable extends Drawable {

    private final int mCell;
    private final Paint mPaint = new Paint();
    private final Paint mLight = new Paint();
    private final Paint mDark = new Paint();
    private Bitmap mPattern;

    /** @param rectangleSize side of one checker square, in pixels */
    public AlphaPatternDrawable(int rectangleSize) {
        mCell = Math.max(1, rectangleSize);
        mLight.setColor(0xFFFFFFFF);
        mDark.setColor(0xFFCBCBCB);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mPattern = null;
        int w = bounds.width();
        int h = bounds.height();
        if (w <= 0 || h <= 0) {
            return;
        }
        mPattern = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mPattern);
        for (int row = 0; row * mCell < h; row++) {
            for (int col = 0; col * mCell < w; col++) {
                Paint p = ((row + col) % 2 == 0) ? mLight : mDark;
                c.drawRect(col * mCell, row * mCell, Math.min(w, (col + 1) * mCell),
                        Math.min(h, (row + 1) * mCell), p);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPattern != null) {
            canvas.drawBitmap(mPattern, null, getBounds(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return mPaint.getAlpha() == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
