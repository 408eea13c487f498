package com.tortadex;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The GL host of LiveEffectRenderer: an OpenGL ES 2.0 surface with alpha (RGBA 8888, cleared to
 * transparent) drawn continuously; a host that lays it over other content calls setZOrderOnTop(true)
 * so the effects show over what lies behind. Touches go to the
 * renderer on the GL thread; the owner calls onResume / onPause with its activity.
 */
public class LiveEffectGLView extends GLSurfaceView {
    private final LiveEffectRenderer renderer;
    private final int[] scroll = new int[2];

    public LiveEffectGLView(Context context) {
        this(context, null);
    }

    public LiveEffectGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The client version, config chooser and surface format must all be set before
        // setRenderer. GLSurfaceView rejects these calls after the renderer is set.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        renderer = new LiveEffectRenderer(context);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    public LiveEffectRenderer getRenderer() {
        return renderer;
    }

    /** The effects to draw; they are built on the GL thread at the next frame. */
    public void setItems(ArrayList<LiveEffectItem> items) {
        queueEvent(() -> renderer.setItems(items));
    }

    /** The scroll offsets of what lies behind, passed with each touch. */
    public void setScroll(int x, int y) {
        scroll[0] = x;
        scroll[1] = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The framework reuses the event after dispatch and the GL thread runs later, so the
        // renderer gets a copy. The queued task recycles that copy.
        MotionEvent copy = MotionEvent.obtain(event);
        // The scroll is captured now, so a later setScroll cannot change a touch that is already
        // queued.
        int[] offsets = {scroll[0], scroll[1]};
        queueEvent(() -> {
            renderer.onTouchEvent(copy, offsets);
            copy.recycle();
        });
        // Returning true claims the whole gesture, so the moves and the up event also reach the
        // renderer.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        queueEvent(renderer::onResume);
    }

    @Override
    public void onPause() {
        // The renderer's pause is queued before the surface pauses, keeping it ahead of the pause
        // on the GL thread.
        queueEvent(renderer::onPause);
        super.onPause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        queueEvent(renderer::onStart);
    }

    @Override
    protected void onDetachedFromWindow() {
        // super.onDetachedFromWindow stops the GL thread. Waiting here lets onStop run on that
        // thread first. After one second the detach goes on regardless, and an interrupt is passed
        // on to the caller.
        CountDownLatch stopped = new CountDownLatch(1);
        queueEvent(() -> {
            try {
                renderer.onStop();
            } finally {
                stopped.countDown();
            }
        });
        try {
            stopped.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.onDetachedFromWindow();
    }
}
