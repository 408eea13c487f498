package com.tortadex.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * What a picture's place shows while the picture loads: a light grey area with a turning arc in
 * its middle (one turn a second).
 */
public class LoadingPlaceholderDrawable extends PlaceholderDrawable {
    private static final int ARC_COLOR = 0xFF9E9E9E;
    private static final long TURN_MS = 1000L;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float strokeWidth;

    public LoadingPlaceholderDrawable(Context context) {
        super(context);
        // The stroke is 3 dp, whatever the bounds.
        strokeWidth = 3f * context.getResources().getDisplayMetrics().density;
        arcPaint.setColor(ARC_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** For the view the picture will show in. */
    public LoadingPlaceholderDrawable(View view) {
        this(view.getContext());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The radius is one eighth of the shorter side; for example, 200 × 120 bounds give 15 px.
        // When it is no larger than the stroke, only the grey area is drawn.
        float radius = Math.min(bounds.width(), bounds.height()) / 8f;
        if (radius <= strokeWidth) {
            return;
        }
        arcBounds.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
                bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
        // Based on uptime, so every placeholder turns in step. 250 ms into a turn gives 90°.
        float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
        // A 270° arc leaves a 90° gap, so the turning is visible.
        canvas.drawArc(arcBounds, start, 270f, false, arcPaint);
        // Keeps turning for as long as the placeholder is shown.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // The arc follows the alpha and filter given to the fill. The superclass call redraws.
        arcPaint.setAlpha(alpha);
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
        super.setColorFilter(colorFilter);
    }
}
