package com.tortadex;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * One animated effect of a live wallpaper or of the launcher's background. It draws either with
 * OpenGL ES 2.0 (initGl, drawGl on the GL thread) or on a Canvas (drawCanvas), follows the
 * screen's life (resume, pause, visibility) and touches. Each effect overrides what it uses; the
 * rest does nothing.
 */
public abstract class LiveEffect {
    /** A per-effect tuning value the controller sets, read each frame (e.g. a filter factor). */
    protected float offset;

    /**
     * Receives the item whose settings the effect should take; the base ignores it.
     */
    public void setItem(LiveEffectItem item) {
    }

    public void attachSurface(SurfaceHolder surfaceHolder) {
    }

    /**
     * Called for each new GL context; anything made in an earlier context is gone by then.
     */
    public void initGl() {
    }

    public void drawGl() {
    }

    public void drawCanvas(Canvas canvas) {
    }

    /**
     * May come before the first draw or not at all; CanvasEffect then takes the size from the
     * canvas.
     */
    public void onSizeChanged(int width, int height) {
    }

    /** A touch on the screen; scroll holds the home screen's scroll offsets. */
    public void onTouch(MotionEvent event, int[] scroll) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onVisibilityChanged(int visibility) {
    }

    public void onSurfaceDestroyed() {
    }

    /** Frees what the effect holds in GL; runs on the GL thread. */
    public void release() {
    }

    /** Frees everything else when the effect is dropped. */
    public void destroy() {
    }
}
