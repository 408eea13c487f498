/*
 * Draws a round battery gauge in three layers: a translucent full ring, a coloured arc whose sweep
 * in degrees comes from setProgress, and an icon bitmap inside the ring. onSizeChanged works out
 * the arc bounds from padding and stroke width, and the icon bounds from those. onDraw uses one
 * shared Paint for all three layers, so each layer resets the colour filter, colour and stroke
 * width it needs. arcBounds is created only in onSizeChanged.
 */
package com.welrovan.os14.widget.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welrovan.os14.launcher.R;

public class BatteryCircleView extends View {
    private float strokeWidth = 20.0F;
    private Paint paint = new Paint(1);
    private RectF arcBounds;
    RectF iconBounds = new RectF();
    /**
     * Sweep angle in degrees, from 0 for empty to 360 for full; callers pass level / 100 × 360.
     */
    private float progress;
    private Bitmap icon;
    private PorterDuffColorFilter iconFilter;
    /**
     * Read on the next draw only; setting it does not invalidate the view.
     */
    public boolean tinted;

    public BatteryCircleView(Context context, AttributeSet attr) {
        super(context, attr);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_battery);
        iconFilter = new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
    }

    public void setProgress(float p) {
        progress = p;
        invalidate();
    }

    /**
     * Does not invalidate or move the bounds, which were inset using the stroke width current at
     * the last onSizeChanged.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the icon filter left on the shared Paint by the previous frame, so the grey ring
        // is not tinted.
        paint.setColorFilter(null);
        paint.setColor(0x80CCCCCC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcBounds, -90, 360, false, paint); // bg
        // Green from half charge upward. Level 50 gives 180 and is green; level 49 gives 176.4 and
        // is yellow.
        if (progress >= 180.0f) {
            paint.setColor(0xFF35C759);
        } else {
            paint.setColor(0xFFFFE373);
        }
        canvas.drawArc(arcBounds, -90, progress, false, paint);
        paint.setStrokeWidth(0);
        // SRC_IN with opaque white keeps the icon's alpha and turns every visible pixel white.
        if (tinted) {
            paint.setColorFilter(iconFilter);
        } else {
            paint.setColorFilter(null);
        }
        canvas.drawBitmap(icon, null, iconBounds, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int minEdge = (int) ((float) Math.min(w / 2, h / 2));

        int centerX = (int) getPaddingLeft() + minEdge;

        int width = getMeasuredWidth();//获取View的总宽度
        int height = getMeasuredHeight();//获取View的总高度

        // Each edge is inset by half the stroke, so the stroke stays inside the padding. With w =
        // 200, no padding and stroke 20, the edges run from 10 to 190.
        float left = getPaddingLeft() + strokeWidth / 2.0f;
        float top = getPaddingTop() + strokeWidth / 2.0f;
        float right = w - getPaddingRight() - strokeWidth / 2.0f;
        float bottom = h - getPaddingBottom() - strokeWidth / 2.0f;

        arcBounds = new RectF(left, top, right, bottom);
        // The icon sits 12% inside the arc box on each side. A 180-pixel arc box gives an icon
        // from 31.6 to 168.4 on that axis.
        iconBounds.set(arcBounds.left + arcBounds.width() * 0.12f, arcBounds.top + arcBounds.height() * 0.12f,
                arcBounds.right - arcBounds.width() * 0.12f, arcBounds.bottom - arcBounds.height() * 0.12f);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
