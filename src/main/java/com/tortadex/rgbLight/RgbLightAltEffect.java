package com.tortadex.rgbLight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * The breathing kind of the edge light: the whole edge shows one colour at a time, fading in and
 * out, then passes to the next colour. Light scale is breaths per second.
 */
public class RgbLightAltEffect extends RgbLightEffect {
    public RgbLightAltEffect(Context context) {
        super(context);
    }

    /** The colour showing now (index into the light params). */
    public int getColorIndex() {
        return (int) colorIndex;
    }

    private float colorIndex;

    @Override
    protected void step(float dt) {
        float before = phase;
        super.step(dt);
        // phase drops only when it wraps past 1, which happens once per breath. Three colours set
        // are stored as four, so the index runs 0, 1, 2, 0.
        if (phase < before) {
            // a breath ended: next colour (the last entry repeats the first, so it is skipped)
            colorIndex = (colorIndex + 1) % Math.max(1, lightParams.length - 1);
        }
    }

    @Override
    protected void paint(Canvas canvas) {
        float stroke = lightLevel * density;
        // The shared paint must carry no shader, or the shader would override the plain colour.
        paint.setShader(null);
        paint.setStrokeWidth(stroke);
        paint.setColor(lightParams[getColorIndex()]);
        // brightness follows a sine: dark at the start and end of each breath
        paint.setAlpha((int) (255 * Math.sin(Math.PI * phase)));
        float half = stroke / 2f;
        canvas.drawRoundRect(new RectF(half, half, width - half, height - half), 24 * density, 24 * density, paint);
    }
}
