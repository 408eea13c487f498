package com.welrovan.os14.launcher.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A solid rectangle whose corners are smooth ("squircle") curves drawn with cubic Beziers instead
 * of circular arcs, as on the iOS-style panels.
 */
public class BezierRoundCornerDrawable extends Drawable {
    /**
     * How far past the plain radius the curve starts; a continuous-curvature corner needs a
     * longer run than a circular one.
     */
    private static final float SMOOTHING = 1.28f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mRadius;

    public BezierRoundCornerDrawable() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // The path is rebuilt from the current bounds, so a new radius shows without a bounds
        // change.
        buildPath(getBounds());
        invalidateSelf();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        buildPath(bounds);
    }

    private void buildPath(Rect b) {
        mPath.reset();
        // Empty bounds leave an empty path, and draw then paints nothing.
        if (b.isEmpty()) {
            return;
        }
        float left = b.left, top = b.top, right = b.right, bottom = b.bottom;
        // E.g. radius 20 becomes 25.6, but on 40 by 40 bounds it is capped at 20, half the shorter
        // side, so opposite corners never overlap.
        float r = Math.min(mRadius * SMOOTHING, Math.min(b.width(), b.height()) / 2f);
        // Control points placed at 1 - 0.552 of the run give a curve that leaves the edges
        // tangentially, with no visible kink where the straight side ends.
        float c = r * 0.448f;
        // Goes clockwise from the end of the top-left curve: top, top-right, right, bottom-right,
        // bottom, bottom-left, left, top-left.
        mPath.moveTo(left + r, top);
        mPath.lineTo(right - r, top);
        mPath.cubicTo(right - c, top, right, top + c, right, top + r);
        mPath.lineTo(right, bottom - r);
        mPath.cubicTo(right, bottom - c, right - c, bottom, right - r, bottom);
        mPath.lineTo(left + r, bottom);
        mPath.cubicTo(left + c, bottom, left, bottom - c, left, bottom - r);
        mPath.lineTo(left, top + r);
        mPath.cubicTo(left, top + c, left + c, top, left + r, top);
        mPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void getOutline(Outline outline) {
        // The fallback outline uses the plain radius, not the smoothed one.
        if (mPath.isConvex()) {
            outline.setConvexPath(mPath);
        } else {
            outline.setRoundRect(getBounds(), mRadius);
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
        // Translucent whatever the paint alpha, since the pixels outside the curved corners are
        // never painted.
        return PixelFormat.TRANSLUCENT;
    }
}
