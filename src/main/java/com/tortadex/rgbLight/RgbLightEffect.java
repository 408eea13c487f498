/*
 * Draws a rounded stroke just inside the view's edges, coloured by a sweep gradient centred on the
 * view that makes one full turn per phase cycle. setItem copies colours, width and speed from a
 * BreathLightItem; step advances phase with the elapsed time, and paint rebuilds the gradient at
 * the new angle on each frame. The protected fields and the step and paint hooks are what
 * RgbLightAltEffect builds on.
 */
package com.tortadex.rgbLight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import com.tortadex.CanvasEffect;
import com.tortadex.LiveEffectItem;

/**
 * A coloured light round the screen edge whose colours run round and round. Light params are the
 * colours, light level the width in dp and light scale the speed (turns per second).
 */
public class RgbLightEffect extends CanvasEffect {
    protected final float density;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Already closed, because its last colour repeats the first, which is the form setLightParams
     * gives any list.
     */
    protected int[] lightParams = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFF0000};
    protected int lightLevel = 12;
    protected float lightScale = 0.5f;
    /** How far the light has run, in turns (0..1). */
    protected float phase;

    public RgbLightEffect(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setItem(LiveEffectItem item) {
        if (item instanceof BreathLightItem) {
            BreathLightItem light = (BreathLightItem) item;
            setLightParams(light.getLightParams());
            setLightLevel(light.getLightLevel());
            setLightScale(light.getLightScale());
        }
    }

    public void setLightParams(int[] lightParams) {
        if (lightParams != null && lightParams.length > 0) {
            // the sweep is closed by repeating the first colour
            int[] colors = new int[lightParams.length + 1];
            // e.g. red, green becomes red, green, red; a null or empty array keeps the colours
            // already set.
            System.arraycopy(lightParams, 0, colors, 0, lightParams.length);
            colors[lightParams.length] = lightParams[0];
            this.lightParams = colors;
        }
    }

    public int[] getLightParams() {
        return lightParams;
    }

    public void setLightLevel(int lightLevel) {
        this.lightLevel = lightLevel;
    }

    public int getLightLevel() {
        return lightLevel;
    }

    public void setLightScale(float lightScale) {
        this.lightScale = lightScale;
    }

    public float getLightScale() {
        return lightScale;
    }

    public float getPhase() {
        return phase;
    }

    @Override
    protected void step(float dt) {
        // With the default speed of 0.5 and a 16 ms frame, phase grows by 0.008, so one full turn
        // takes two seconds; the modulo keeps phase within 0..1.
        phase = (phase + dt * lightScale) % 1f;
    }

    @Override
    protected void paint(Canvas canvas) {
        // e.g. a width of 12 at density 2 gives a 24 px stroke, and the rectangle is inset by half
        // of it, 12 px, so the whole stroke stays on screen.
        float stroke = lightLevel * density;
        paint.setStrokeWidth(stroke);
        SweepGradient gradient = new SweepGradient(width / 2f, height / 2f, lightParams, null);
        Matrix matrix = new Matrix();
        // A phase of 0.25 turns the gradient 90 degrees around the centre.
        matrix.setRotate(phase * 360f, width / 2f, height / 2f);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        float half = stroke / 2f;
        canvas.drawRoundRect(new RectF(half, half, width - half, height - half), 24 * density, 24 * density, paint);
    }
}
