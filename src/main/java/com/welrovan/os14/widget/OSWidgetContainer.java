/*
 * A FrameLayout that paints a rounded-corner background behind its children. It paints a vertical
 * two-colour gradient when no drawable is set or after invalidateGradient. A BitmapDrawable is
 * masked to the rounded shape, and any other drawable becomes the real background with the canvas
 * clipped. setBackgroundDrawable picks the mode, draw handles the drawable cases and dispatchDraw
 * paints the gradient. The corner radius comes from a dimension resource read at construction.
 */
package com.welrovan.os14.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.os14.launcher.util.BackupUtil;

public class OSWidgetContainer extends FrameLayout {
    int cornerRadius;
    PaintFlagsDrawFilter drawFilter;
    PorterDuffXfermode xfermode;
    Paint paint = new Paint(5);
    RectF bounds = new RectF();
    Path clipPath = new Path();
    private Drawable backgroundDrawable;
    private int gradientStartColor = Color.RED;
    private int gradientEndColor = Color.YELLOW;
    private boolean gradientDirty;
    LinearGradient gradient;

    public OSWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initDrawing();
    }

    public OSWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initDrawing();
    }

    private void initDrawing() {
        this.cornerRadius = this.getResources().getDimensionPixelSize(2131166124);
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * The colour setters take effect only after this call, because the gradient is rebuilt only
     * when it is missing or this flag is set; the next gradient paint then happens even if a
     * drawable is set.
     */
    public void invalidateGradient() {
        this.gradientDirty = true;
    }

    public void setGradientEndColor(int color) {
        this.gradientEndColor = color;
    }

    public void setGradientStartColor(int color) {
        this.gradientStartColor = color;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(this.backgroundDrawable == null || this.gradientDirty) {
            if(this.gradient == null || this.gradientDirty) {
                // The gradient runs from top to bottom along the vertical centre line; it keeps
                // the size from when it was built until it is invalidated.
                this.gradient = new LinearGradient((float)this.getWidth() / 2.0F, 0.0F, (float)this.getWidth() / 2.0F, (float)this.getHeight(), this.gradientStartColor, this.gradientEndColor, Shader.TileMode.CLAMP);
                this.paint.setShader(this.gradient);
            }

            this.bounds.top = 0.0F;
            this.bounds.left = 0.0F;
            this.bounds.right = (float)this.getWidth();
            this.bounds.bottom = (float)this.getHeight();
            BackupUtil.setRoundPath(this.clipPath, this.bounds, null, this.cornerRadius);
            canvas.drawPath(this.clipPath, this.paint);
            // The flag is cleared after one paint, so later frames reuse the same gradient.
            this.gradientDirty = false;
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        if(this.backgroundDrawable != null) {
            this.bounds.top = 0.0F;
            this.bounds.left = 0.0F;
            this.bounds.right = (float)this.getWidth();
            this.bounds.bottom = (float)this.getHeight();
            // Resetting the paint removes the shader and transfer mode left from earlier draws.
            this.paint.reset();
            canvas.setDrawFilter(this.drawFilter);
            BackupUtil.setRoundPath(this.clipPath, this.bounds, null, this.cornerRadius);
            if(this.backgroundDrawable instanceof BitmapDrawable) {
                // The path is drawn first, then the bitmap with SRC_IN, so the bitmap shows only
                // where the path painted, which gives it rounded corners.
                canvas.drawPath(this.clipPath, this.paint);
                this.paint.setXfermode(this.xfermode);
                Bitmap backgroundBitmap = ((BitmapDrawable)this.backgroundDrawable).getBitmap();
                canvas.drawBitmap(backgroundBitmap, null, this.bounds, this.paint);
                super.draw(canvas);
            } else {
                // Non-bitmap drawables are set as the real background, so clipping the canvas
                // rounds them together with the children.
                canvas.clipPath(this.clipPath);
                super.draw(canvas);
            }
        } else {
            super.draw(canvas);
        }

    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // The base background is always cleared first. Bitmaps are kept only in the field and
        // painted by draw, which setWillNotDraw(false) enables. A null drawable clears the field
        // and resets the layer type.
        super.setBackgroundDrawable(null);
        if(drawable != null) {
            if(drawable instanceof BitmapDrawable) {
                this.setWillNotDraw(false);
                this.backgroundDrawable = drawable;
                this.setLayerType(1, null);
            } else {
                this.backgroundDrawable = drawable;
                super.setBackgroundDrawable(drawable);
            }
        } else {
            this.backgroundDrawable = null;
            this.setLayerType(0, null);
        }

    }
}
