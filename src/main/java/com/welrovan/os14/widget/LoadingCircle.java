/*
 * Draws a memory ring with three parts: a filled disc or a style-specific bitmap as background, a
 * progress arc measured in degrees from the top, and the matching percentage as text at the
 * centre. setProgress sets the sweep directly. progressAnimator animates it through an update
 * listener attached in the constructor. startResetAnimation runs that animator from the current
 * sweep down to zero, and listeners added through addAnimationListener observe it. onSizeChanged
 * computes the centre, radius and arc bounds that onDraw uses.
 */
package com.welrovan.os14.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;

public class LoadingCircle extends View {
    private RectF arcBounds;
    private float radius;
    private float innerRadius;
    private float centerX;
    private float centerY;
    /**
     * Arc sweep in degrees, 0 to 360.
     */
    private float progress;
    private float startProgress;
    private float ringWidth;
    private float percentTextHalfWidth;
    private float textOffsetY;
    private float baseStrokeWidth;
    private int ringColor;
    private Paint paint;
    private boolean isIosStyle;
    ValueAnimator progressAnimator;
    private Bitmap bitmap;
    PaintFlagsDrawFilter drawFilter;
    Rect clipRect;
    private Context context;

    public LoadingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.progress = 0.0F;
        this.startProgress = 0.0F;
        this.ringWidth = 10.0F;
        this.percentTextHalfWidth = 0.0F;
        this.textOffsetY = 20.0F;
        this.baseStrokeWidth = 3.0F;
        this.innerRadius = 0.0F;
        this.ringColor = -1711276033;
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.clipRect = new Rect();
        this.context = context;
        this.paint = new Paint(1);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.isIosStyle = TextUtils.equals("launcher_model_ios", SettingData.getLauncherModel(this.context));
        this.ringWidth = this.getResources().getDimension(2131165356);
        // The resource width is scaled by 1.5; for example 4 px becomes 6 px.
        this.ringWidth = this.ringWidth / 2.0F * 3.0F;
        this.baseStrokeWidth = 0.0F;
        this.textOffsetY = this.getResources().getDimension(2131165357) * SettingData.getDesktopIconScale(this.context);
        // Dense grids with 8 or more rows or columns use a fixed dimension, without the icon
        // scale.
        if(SettingData.getDesktopGridRow(this.getContext()) >= 8 || SettingData.getDesktopGridColumn(this.getContext()) >= 8) {
            this.textOffsetY = this.getResources().getDimension(2131165358);
        }

        this.paint.setTextSize(this.textOffsetY);
        // After being used as the text size, the value is halved and becomes the vertical offset
        // of the text baseline.
        this.textOffsetY /= 2.0F;
        // The initial 0 to 270 range is replaced in startResetAnimation before each start.
        this.progressAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 270.0F});
        this.progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        this.progressAnimator.setInterpolator(new LinearInterpolator());
        // The bitmap depends on the launcher flavour; if no flavour matches, it stays null and
        // onDraw draws a disc instead.
        if(Utilities.IS_CREATIVE_LAUNCHER) {
            this.bitmap = BitmapFactory.decodeResource(this.getResources(), 2131230867);
            this.bitmap = Utilities.createIconBitmap(new BitmapDrawable(this.bitmap), this.getContext());
        } else if(Utilities.IS_S10_LAUNCHER) {
            this.bitmap = BitmapFactory.decodeResource(this.getResources(), 2131230867);
            this.ringColor = -328966;
        } else if(this.isIosStyle) {
            this.bitmap = BitmapFactory.decodeResource(this.getResources(), 2131231838);
        }

    }

    public void clearBitmap() {
        this.bitmap = null;
    }

    public void setRingColor(int color) {
        this.ringColor = color;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void addAnimationListener(Animator.AnimatorListener listener) {
        this.progressAnimator.addListener(listener);
    }

    public void startResetAnimation() {
        this.startProgress = this.progress;
        // Cancelling first lets a reset restart from the current progress; for example a progress
        // of 270 animates to 0 over 500 ms.
        this.progressAnimator.cancel();
        this.progressAnimator.setFloatValues(new float[]{this.startProgress, 0.0F});
        this.progressAnimator.setDuration(500L);
        this.progressAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(this.drawFilter);
        this.paint.setColor(this.ringColor);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The bitmap is scaled into the canvas clip bounds.
        if(this.bitmap != null && (Utilities.IS_S10_LAUNCHER || Utilities.IS_CREATIVE_LAUNCHER || this.isIosStyle)) {
            canvas.getClipBounds(this.clipRect);
            canvas.drawBitmap(this.bitmap, null, this.clipRect, this.paint);
        } else {
            canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.paint);
        }

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.ringWidth);
        // Arc colour bands: 280 degrees and above (about 78%), 180 up to 280, and below 180.
        if(this.progress >= 280.0F) {
            this.paint.setColor(-35994);
        } else if(this.progress >= 180.0F) {
            this.paint.setColor(-22528);
        } else {
            this.paint.setColor(-13517056);
        }

        canvas.drawArc(this.arcBounds, -90.0F, this.progress, false, this.paint);
        this.paint.setStrokeWidth(0.0F);
        // Integer percentage: a progress of 270 gives 2700/36 = 75, and 359 gives 3590/36 = 99
        // after integer division.
        String percentText;
        // sweep angle (0..360) shown as a percentage
        this.percentTextHalfWidth = this.paint.measureText(percentText = (int)this.progress * 10 / 36 + "%") / 2.0F;
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(-16777216);
        canvas.drawText(percentText, this.centerX - this.percentTextHalfWidth, this.centerY + this.textOffsetY - (float)(this.context.getResources().getDimensionPixelOffset(2131166127) / 2), this.paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radius is half the smaller side minus the left padding; for example 100 by 120 with
        // 6 px padding gives 44.
        this.radius = (float)(Math.min(w / 2, h / 2) - this.getPaddingLeft());
        this.innerRadius = this.radius;
        this.centerX = (float)(this.getMeasuredWidth() / 2);
        this.centerY = (float)(this.getMeasuredHeight() / 2);
        // The arc rectangle is inset from each padded edge by half the ring width, so the stroke
        // stays inside the view; the bitmap styles inset it 8 px further.
        this.arcBounds = new RectF((float)this.getPaddingLeft() + this.baseStrokeWidth / 2.0F + this.ringWidth / 2.0F, (float)this.getPaddingTop() + this.baseStrokeWidth / 2.0F + this.ringWidth / 2.0F, (float)w - (float)this.getPaddingRight() - this.baseStrokeWidth / 2.0F - this.ringWidth / 2.0F, (float)h - (float)this.getPaddingBottom() - this.baseStrokeWidth / 2.0F - this.ringWidth / 2.0F);
        if(Utilities.IS_S10_LAUNCHER || Utilities.IS_CREATIVE_LAUNCHER || this.isIosStyle) {
            this.arcBounds.inset(8.0F, 8.0F);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
