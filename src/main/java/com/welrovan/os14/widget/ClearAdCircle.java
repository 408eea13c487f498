/*
 * Draws a circular progress ring: a grey full track, an arc of sweepAngle degrees running
 * clockwise from twelve o'clock, and that arc's share of 360 as a centred percentage. setProgress
 * redraws at once. animateTo only loads the animator's values, and runAnimation then plays them at
 * 360 degrees per two seconds. The arc bounds are set in onSizeChanged.
 */
package com.welrovan.os14.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.welrovan.os14.launcher.R;

public class ClearAdCircle extends View {

    private Paint paint;
    private float sweepAngle = 0;
    private float previousSweep = 0;
    float targetAngle = 0;// 画圆的结束位置
    private float centerX, centerY, radius, outerRadius;
    private float strokeWidth = 20;
    private float textHalfWidth = 0;
    private float textSize = 70;
    private int textColor = 0xff757575;
    private int labelTextSize = 20;
    private float borderWidth = 0;
    private float margin = 0;
    
    private RectF arcBounds;

    ValueAnimator animator;

    Rect textBounds = new Rect();

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        //实例化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * 设置是否抗锯齿
         */
        paint.setAntiAlias(true);
        /**
         * 设置防抖动
         */
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 背景的圆形边线
        strokeWidth = getResources().getDimension(2131165356) / 2 * 3;
        margin = getResources().getDimension(2131165352) ;

        // The paint gets three times the dimension, while the field keeps the plain value after
        // the division.
        textSize = getResources().getDimension(2131165357) * 3;
        paint.setTextSize(textSize);
        textSize = textSize / 3;

        // animateTo replaces this 0 to 270 range, and the linear interpolator keeps the sweep
        // speed even.
        animator = ValueAnimator.ofFloat(0, 270);
        animator.addUpdateListener(new ClearAdCircleUpdateListener(this));
        animator.setInterpolator(new LinearInterpolator());
        TypedArray t = context.obtainStyledAttributes(attrs,
                R.styleable.ClearAdCircle);

        // The label size is the first styled attribute in pixels, with 33 as the default when it
        // is absent.
        labelTextSize = t.getDimensionPixelSize(0, 33);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void animateTo(float sweepAngle) {
        /**
         * 设置当前的弧长
         */
        previousSweep = this.sweepAngle;
        this.targetAngle = sweepAngle;
        // Runs from the current sweep down to 0 and then up to the target, so each change restarts
        // the ring from empty.
        animator.setFloatValues(previousSweep, 0, targetAngle);

    }

    public void setProgress(final float sweepAngle){
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void runAnimation() {
        animator.cancel();
        targetAngle = Math.abs(targetAngle);
        // Duration scales with the target at 2000 ms per full circle: a 180 degree target gives
        // 180 * 2000 / 360 = 1000 ms.
        long duration = ((long) targetAngle) * 2000 /360;
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 用圆环画背景
        paint.setColor(0x80CCCCCC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcBounds,
                -90f,
                360,
                false,
                paint);
        //用当前的弧长画线
        if (sweepAngle >= 280) {
            paint.setColor(0xFFFFE373);
        } else if (sweepAngle >= 180) {
            paint.setColor(0xFFFFE373);
        } else {
            paint.setColor(0xFF80ED56);
        }
        // The colour set above is one value for sweeps of 180 degrees or more and another value
        // below that.
        canvas.drawArc(arcBounds,
                -90f,
                sweepAngle,
                false,
                paint);


        paint.setColor(textColor);
        paint.setStrokeWidth(0f);
        // 画字
        paint.setTextSize(labelTextSize);
        // Truncated integer percent of a full circle: 270 degrees gives 2700 / 36 = 75%, and 100
        // degrees gives 27%.
        String text = (int) sweepAngle * 10 / 36 + "%";
        textHalfWidth = paint.measureText(text) / 2;
        // Bounds skip the last character, the percent sign; their height centres the text
        // vertically on centerY.
        paint.getTextBounds(text, 0, text.length() - 1, textBounds);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, centerX - textHalfWidth, centerY + textBounds.height() / 2, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        radius = (float) (Math.min(w / 2, h / 2) - getPaddingLeft() - margin);
        outerRadius = radius;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // Each edge is inset by padding, margin, and half the border and stroke widths, so the
        // stroke stays inside the view.
        float left = getPaddingLeft() + margin + borderWidth / 2 + strokeWidth / 2;
        float top = getPaddingTop() + margin + borderWidth / 2 + strokeWidth / 2;
        float right = w - getPaddingRight() - margin - borderWidth / 2 - strokeWidth / 2;
        float bottom = h - getPaddingBottom() - margin - borderWidth / 2 - strokeWidth / 2;

        arcBounds = new RectF(left,top, right, bottom);
        super.onSizeChanged(w, h, oldw, oldh);

    }
}
