/*
 * Draws five rounded bars spread across the bounds, each stretched vertically by its entry in
 * BarLoadingDrawable.barScales. On its first call, start() builds five endlessly repeating
 * one-second animators that run 1.0→0.4→1.0, with start delays of 100 to 500 ms so the bars move
 * in a wave. Each animator is paired with a BarUpdateListener that writes its value into barScales
 * and invalidates, so the next draw picks it up. stop() ends the animators and detaches their
 * listeners, and start() re-attaches them from the map.
 */
package com.welrovan.os14.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AnimatedBarDrawable extends Drawable implements Animatable{
    private ArrayList<ValueAnimator> animators;
    /**
     * Keeps each animator's listener so start() can re-attach it after stop() has removed all
     * listeners.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener>
            updateListeners = new HashMap<>();
    private boolean started;
    /**
     * Current alpha value. 0-255
     */
    private int alpha = 255;

    /**
     * The bounds we'll use to draw the spinner.
     */
    private static final Rect EMPTY_BOUNDS = new Rect();
    /**
     * One shared empty Rect stands in until onBoundsChange supplies real bounds, so a draw before
     * layout produces zero-size bars.
     */
    protected Rect bounds = EMPTY_BOUNDS;

    private  Paint paint;

    public AnimatedBarDrawable(){
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void putUpdateListener(ValueAnimator valueAnimator,ValueAnimator.AnimatorUpdateListener updateListener){
        updateListeners.put(valueAnimator, updateListener);
    }

    public int getHeight(){
        return bounds.height();
    }

    public void setColor(int color){
        paint.setColor(color);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }


    @Override
    public void draw(Canvas canvas) {
        Paint paint = this.paint;
        // The drawable must be a BarLoadingDrawable, or this cast throws ClassCastException.
        BarLoadingDrawable this_=(BarLoadingDrawable)this;
        // The width is split into 11 slots with integer division, e.g. 110 px gives 10 px and 100
        // px gives 9. The translate below centres bar i at (2i+2)·w − w/2, so at 10 px the bars
        // span the odd slots, centred at 15, 35, 55, 75 and 95.
        float barWidth = this_.bounds.width()/11;
        float centerHeight=this_.getHeight()/2;
        for(int i=0;i<5;i++){
            canvas.save();
            canvas.translate((i*2+2)*barWidth-barWidth/2,centerHeight);
            canvas.scale(1,this_.barScales[i]);
            // The unscaled bar covers 80% of the height, centred vertically, so a scale of 0.4
            // shrinks it to 32%.
            RectF rectF = new RectF(-barWidth/2,-this_.getHeight()/2.5f,barWidth/2,this_.getHeight()/2.5f);
            canvas.drawRoundRect(rectF,5,5,paint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /**
     * 动画结束
     * */
    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    // Listeners are removed first so end() does not push a final value into
                    // barScales.
                    animator.end();
                }
            }
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds=new Rect(bounds.left,bounds.top,bounds.right,bounds.bottom);
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }

    @Override
    public void start() {
        // Animators are built once per instance; started stays true after stop(), so a restart
        // reuses them.
        if (!started) {
            BarLoadingDrawable this_=(BarLoadingDrawable)this;
            animators = new ArrayList<>();
            long[] delays = {100, 200, 300, 400,500};
            for(int i=0;i<5;i++){
                final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.4f, 1.0f);
                animator.setDuration(1000);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setStartDelay(delays[i]);
                this_.putUpdateListener(animator, new BarUpdateListener(this_,i));
                animators.add(animator);
            }
            started = true;
        }
        if (animators == null) {
            return;
        }

        // This local shadows the field, and only the first animator's state decides whether
        // everything is already running.
        boolean started = false;
        for (ValueAnimator animator : animators) {
            started = animator.isStarted();
            break;
        }


        if (started) {
            return;
        }

        // Each stored listener is added back before starting, because stop() removed them.
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener updateListener = updateListeners.get(animator);
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
        invalidateSelf();
    }

}
