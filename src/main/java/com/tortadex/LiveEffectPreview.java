package com.tortadex;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tortadex.rgbLight.RgbLightEffect;

/**
 * Shows one effect live inside a screen (the effect settings' preview): it builds the effect's
 * controller at once on the UI thread and draws it on its Canvas every frame while attached.
 */
public class LiveEffectPreview extends View {
    private LiveEffectController controller;

    public LiveEffectPreview(Context context) {
        this(context, null);
    }

    public LiveEffectPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows item (null shows nothing). */
    public void setItem(LiveEffectItem item) {
        // The old effect is destroyed before a new one is built, so two never run at once.
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
        if (item != null) {
            controller = new LiveEffectController(getContext(), LiveEffectCatalog.kindOf(item), item);
            // Before layout the width is 0; onSizeChanged sizes the controller once layout
            // happens.
            if (getWidth() > 0) {
                controller.onSizeChanged(getWidth(), getHeight());
            }
        }
        // Starts the draw loop that onDraw keeps going.
        invalidate();
    }

    public LiveEffectController getController() {
        return controller;
    }

    /** The edge light shown, or null when the effect is another kind. */
    public RgbLightEffect getBreathLight() {
        return controller == null ? null : controller.getRgbLightEffect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (controller != null) {
            controller.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (controller != null) {
            controller.drawCanvas(canvas);
            // Asks for the next frame only while a controller exists, so an empty preview stops
            // redrawing.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller != null) {
            // No home screen lies behind the preview, so both scroll offsets are 0.
            controller.onTouch(event, new int[]{0, 0});
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A later reattach shows nothing until setItem is called again.
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }
}
