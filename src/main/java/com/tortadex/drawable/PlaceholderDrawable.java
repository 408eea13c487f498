/*
 * Fills its bounds with one paint; alpha and colour filter change that paint and ask for a redraw.
 * fillPaint is protected, so a subclass can set alpha and filter through these methods and draw
 * over the fill.
 */
package com.tortadex.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.View;

/**
 * What a picture's place shows until the picture has loaded: a light grey area.
 */
public class PlaceholderDrawable extends android.graphics.drawable.Drawable {
    private static final int FILL_COLOR = 0xFFE8E8E8;

    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlaceholderDrawable(Context context) {
        fillPaint.setColor(FILL_COLOR);
    }

    /** For the view the picture will show in. */
    public PlaceholderDrawable(View view) {
        this(view.getContext());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the alpha, so the area is never treated as
        // fully covering what lies beneath.
        return PixelFormat.TRANSLUCENT;
    }
}
