/*
 * Draws a stack of bitmaps, each stretched past the screen by a margin and shifted by a
 * depth-weighted amount. onGravityChanged stores a clamped tilt target, step smooths it into tilt,
 * and onTouch records the home screen's horizontal scroll. paint then asks getLayerShift for each
 * layer's offset. Layers are decoded from the item's paths once the size is known and again on
 * every resize; the gravity listener is registered on setItem and resume and removed on pause and
 * destroy.
 */
package com.tortadex.parallax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.midelor.util.LauncherUtils;
import com.tortadex.CanvasEffect;
import com.tortadex.LiveEffectItem;
import com.tortadex.sensor.GravitySensorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Layered picture with depth: each layer is drawn a little larger than the screen and shifted
 * against the phone's tilt (gravity sensor, smoothed) and the home screen's scroll, the front
 * layers more than the back ones. speedX / speedY scale the shift on each axis (0 = none).
 */
public class ParallaxEffect extends CanvasEffect implements GravitySensorHelper.GravityListener {
    /** The extra size of a layer over the screen, per side, at full depth. */
    private static final float MARGIN = 0.08f;

    private final Context context;
    private final GravitySensorHelper sensor;
    private final List<String> layerPaths = new ArrayList<>();
    private final List<Bitmap> layers = new ArrayList<>();
    /**
     * Latest gravity reading, scaled to -1..1 per axis; tilt follows it gradually in step.
     */
    private final float[] tiltInput = new float[2];
    private final float[] tilt = new float[2];
    private float speedX = 1f;
    private float speedY = 1f;
    private int scrollX;
    /**
     * Keeps the listener from being registered or unregistered twice.
     */
    private boolean registered;

    public ParallaxEffect(Context context) {
        this.context = context;
        this.sensor = GravitySensorHelper.getInstance(context);
    }

    @Override
    public void setItem(LiveEffectItem item) {
        if (item instanceof ParallaxItem) {
            layerPaths.clear();
            layerPaths.addAll(((ParallaxItem) item).getLayerPaths());
            // Before the first size is known the paths are only stored; onSizeChanged decodes them
            // later.
            if (width > 0 && height > 0) {
                recycleLayers();
                for (String path : layerPaths) {
                    Bitmap bitmap = LauncherUtils.decodeBitmap(path, width, height);
                    if (bitmap != null) {
                        layers.add(bitmap);
                    }
                }
            }
        }
        register();
    }

    public void setSpeedX(float speedX) {
        this.speedX = speedX;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public float getSpeedX() {
        return speedX;
    }

    public float getSpeedY() {
        return speedY;
    }

    /** The smoothed tilt, x and y, each about -1..1. */
    public float[] getTilt() {
        return tilt;
    }

    /** The shift of layer index (px, x and y) for the current tilt and scroll. */
    public float[] getLayerShift(int index) {
        // Depth grows from back to front: with three paths the layers get 1/3, 2/3 and 1.
        float depth = layerPaths.isEmpty() ? 1f : (index + 1f) / layerPaths.size();
        // With speed 1, no scroll and full tilt, the front layer moves by exactly its margin, e.g.
        // 0.08 x 1080 = 86.4 px; a scroll of 1000 px adds the same shift as a tilt of 0.2.
        float dx = (-tilt[0] * speedX - scrollX * 0.0002f * speedX) * MARGIN * width * depth;
        float dy = tilt[1] * speedY * MARGIN * height * depth;
        return new float[]{dx, dy};
    }

    private void register() {
        if (!registered) {
            sensor.register(this);
            registered = true;
        }
    }

    private void unregister() {
        if (registered) {
            sensor.unregister(this);
            registered = false;
        }
    }

    @Override
    public void onGravityChanged(float[] values) {
        // Dividing by 9.81 turns each gravity component into a fraction of g, clamped for readings
        // beyond it.
        tiltInput[0] = Math.max(-1f, Math.min(1f, values[0] / 9.81f));
        tiltInput[1] = Math.max(-1f, Math.min(1f, values[1] / 9.81f));
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        recycleLayers();
        for (String path : layerPaths) {
            Bitmap bitmap = LauncherUtils.decodeBitmap(path, width, height);
            if (bitmap != null) {
                layers.add(bitmap);
            }
        }
    }

    @Override
    protected void step(float dt) {
        // The blend factor grows with frame time, about 0.13 at 60 fps, and is capped at 1 for
        // frames of 0.125 s or longer.
        LauncherUtils.lowPassFilter(tilt, tiltInput, Math.min(1f, dt * 8f));
    }

    @Override
    protected void paint(Canvas canvas) {
        for (int i = 0; i < layers.size(); i++) {
            float[] shift = getLayerShift(i);
            float mx = MARGIN * width;
            float my = MARGIN * height;
            // The destination is the screen grown by the margin on every side, then moved by the
            // layer's shift.
            canvas.drawBitmap(layers.get(i), null,
                    new RectF(-mx + shift[0], -my + shift[1], width + mx + shift[0], height + my + shift[1]), null);
        }
    }

    @Override
    public void onTouch(MotionEvent event, int[] scroll) {
        if (scroll != null && scroll.length > 0) {
            scrollX = scroll[0];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        register();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregister();
    }

    private void recycleLayers() {
        for (Bitmap bitmap : layers) {
            bitmap.recycle();
        }
        layers.clear();
    }

    @Override
    public void destroy() {
        super.destroy();
        unregister();
        recycleLayers();
    }
}
