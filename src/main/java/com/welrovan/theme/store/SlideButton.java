/*
 * Custom view that draws a scaled track bitmap with a thumb bitmap on top and lets the user drag
 * the thumb sideways. The thumb's x position is kept between zero and maxThumbX by dragging and
 * can also be set as a fraction through setProgress. Each drag step reports the position and track
 * width to the listener, which must be a WallpaperSetActivity because the listener interface
 * declares no methods.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SlideButton extends View {

    private Bitmap trackBitmap;

    private Bitmap thumbBitmap;

    private int thumbX = 0;

    private int thumbWidth;

    private int trackWidth;

    public int maxThumbX;

    private int centerX;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("SlideButton", "构造方法--AttributeSet");
        Bitmap bp_progress = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.edit_bg)).getBitmap();
        float density = getResources().getDisplayMetrics().density;
        // The track is scaled to 120 x 65 dp and the thumb to 56 x 64 dp. At density 2 that is 240
        // x 130 and 112 x 128 px, giving maxThumbX 128 and a centred start of 64.
        trackBitmap = scaleBitmap(bp_progress, (int) (120 * density), (int) (65 * density));
        Bitmap bp_button = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.brush)).getBitmap();
        thumbBitmap = scaleBitmap(bp_button, (int) (56 * density), (int) (64 * density));
        trackWidth = trackBitmap.getWidth();
        thumbWidth = thumbBitmap.getWidth();
        maxThumbX = trackWidth - thumbWidth;
        centerX = trackWidth / 2 - thumbWidth / 2;
        thumbX = centerX;
    }

    /**
     * Stretches origin independently in each direction, with filtering on. For example, 100 x 50
     * to 240 x 130 uses scales 2.4 and 2.6.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width,
                height, matrix, true);
        return newBM;
    }

    private OnSlideListener listener;

    public void setListener(OnSlideListener listener) {
        this.listener = listener;
    }

    public interface OnSlideListener {

    }

    /**
     * dy is a fraction of the travel: 0.5 with maxThumbX 128 puts the thumb at 64. No clamping is
     * applied here.
     */
    public void setProgress(float dy) {
        thumbX = (int) (maxThumbX * dy);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    float lastTouchX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.e("SlideButton", "ACTION_DOWN");
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("SlideButton", "ACTION_MOVE");
                float touchX = event.getX();
                // Moves the thumb by the change since the last event, not to the finger's absolute
                // x, so it keeps its offset from the finger. For example, thumb 64 with the finger
                // going from 100 to 130 moves it to 94.
                float off = touchX - lastTouchX;
                lastTouchX = touchX;
                thumbX = (int) (thumbX + off);
                if (thumbX < 0) {
                    thumbX = 0;
                } else if (thumbX > maxThumbX) {
                    thumbX = maxThumbX;
                }
                if (listener != null) {
                    ((WallpaperSetActivity)listener).onSlideProgress(thumbX, trackWidth);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("SlideButton", "ACTION_UP");

                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture from the down event so move events keep arriving.
        return true;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.e("SlideButton", "onLayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e("SlideButton", "onMeasure");
        // The view's size is always the track bitmap's size, whatever the parent asks.
        setMeasuredDimension(trackBitmap.getWidth(), trackBitmap.getHeight());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("SlideButton", "onDraw");
        canvas.drawBitmap(trackBitmap, 0, 0, null);
        canvas.drawBitmap(thumbBitmap, thumbX, 0, null);
    }
}
