/*
 * Keeps two rectangles in view coordinates: mImageRect, where the bitmap is drawn scaled to fit
 * and centred, and mCropRect, the frame, which layoutImage and resetCropRect place inside it. A
 * touch picks its target on ACTION_DOWN through findTarget. Each ACTION_MOVE then either shifts
 * the frame (moveFrame) or moves one corner (dragCorner), using mImageRect's edges as limits.
 * onDraw shades the picture outside the frame and draws the border and thirds. getCroppedImage
 * maps the frame back to bitmap pixels through the ratio of bitmap width to drawn width, so a
 * layout with a non-empty view must have run first.
 */
package com.welrovan.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture with a crop frame over it. The user moves the frame by dragging inside it and
 * sizes it by dragging a corner; with a fixed aspect ratio the frame keeps that ratio.
 * getCroppedImage() gives the part of the picture inside the frame, at the picture's own size.
 * Guidelines (thirds): 0 never, 1 while the frame is touched, 2 always.
 */
public class CropImageView extends View {
    /**
     * Values of mGuidelines; 0 has no constant and simply matches neither test in onDraw.
     */
    private static final int GUIDELINES_ON_TOUCH = 1;
    private static final int GUIDELINES_ON = 2;

    /**
     * Drawn scaled into mImageRect and read again by getCroppedImage.
     */
    private Bitmap mBitmap;
    /**
     * Both rects are in view pixels, padding included. They are empty while there is no bitmap or
     * no room, which onDraw and onTouchEvent treat as nothing to show or handle.
     */
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();
    private boolean mFixedAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private int mGuidelines = GUIDELINES_ON_TOUCH;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The distance from a corner that still counts as grabbing it, and the smallest side
     * dragCorner gives the frame; both are dp scaled by density in the constructor.
     */
    private final float mTouchRadius;
    private final float mMinSize;

    /** What the current touch drags: -1 nothing, 0 the frame, 1..4 a corner (top-left, top-right, bottom-right, bottom-left). */
    private int mDragTarget = -1;
    /**
     * The last touch position, so ACTION_MOVE can turn absolute coordinates into a delta for
     * moveFrame.
     */
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes given in dp are multiplied by density; at density 2 the touch radius is 48 px and
        // the minimum frame side 96 px.
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinSize = 48 * density;
        mShadePaint.setColor(0xB0000000);
        mBorderPaint.setColor(0xFFFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mGuidePaint.setColor(0xAAFFFFFF);
        mGuidePaint.setStrokeWidth(density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Before the first layout the view size is 0, so layoutImage leaves both rects empty until
        // onSizeChanged runs it again.
        layoutImage();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        mFixedAspectRatio = fixed;
        // The frame is rebuilt from scratch, so any adjustment the user made is lost.
        resetCropRect();
        invalidate();
    }

    /** The width : height ratio the frame keeps when the ratio is fixed; ignored unless both are positive. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Rejecting zero and negative values keeps the ratio divisions in resetCropRect and
        // dragCorner finite and positive.
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            return;
        }
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        resetCropRect();
        invalidate();
    }

    /** 0: no guidelines, 1: while the frame is touched, 2: always. */
    public void setGuidelines(int guidelines) {
        // Any value other than 1 or 2 acts as "never" in onDraw.
        mGuidelines = guidelines;
        invalidate();
    }

    /** The part of the picture inside the frame, or null when there is no picture. */
    public Bitmap getCroppedImage() {
        // An empty mImageRect also rules out the division by its width below.
        if (mBitmap == null || mImageRect.width() <= 0 || mImageRect.height() <= 0) {
            return null;
        }
        // One scale serves both axes because layoutImage keeps the aspect ratio. For example, a
        // 2000 px wide bitmap drawn 500 px wide gives scale 4, so a frame starting 25 px right of
        // the image edge starts at bitmap x = 100.
        float scale = mBitmap.getWidth() / mImageRect.width();
        // x and y are clamped into the bitmap, and w and h to what is left after them, so x + w
        // and y + h stay within the bitmap even after rounding; each side is at least 1.
        int x = clamp(Math.round((mCropRect.left - mImageRect.left) * scale), 0, mBitmap.getWidth() - 1);
        int y = clamp(Math.round((mCropRect.top - mImageRect.top) * scale), 0, mBitmap.getHeight() - 1);
        int w = clamp(Math.round(mCropRect.width() * scale), 1, mBitmap.getWidth() - x);
        int h = clamp(Math.round(mCropRect.height() * scale), 1, mBitmap.getHeight() - y);
        return Bitmap.createBitmap(mBitmap, x, y, w, h);
    }

    private static int clamp(int value, int min, int max) {
        // When min exceeds max, min wins, because the outer Math.max is applied last.
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change rebuilds both rects, so the frame goes back to its starting place.
        layoutImage();
    }

    /** Fits the picture into the view (centred) and puts the frame over as much of it as it can. */
    private void layoutImage() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mBitmap == null || vw <= 0 || vh <= 0) {
            mImageRect.setEmpty();
            mCropRect.setEmpty();
            return;
        }
        // The smaller of the two ratios makes the whole picture fit. For example, a 1000x500
        // bitmap in a 400x400 content area gives min(0.4, 0.8) = 0.4, a 400x200 image with 100 px
        // above and below.
        float scale = Math.min((float) vw / mBitmap.getWidth(), (float) vh / mBitmap.getHeight());
        float iw = mBitmap.getWidth() * scale;
        float ih = mBitmap.getHeight() * scale;
        float left = getPaddingLeft() + (vw - iw) / 2f;
        float top = getPaddingTop() + (vh - ih) / 2f;
        mImageRect.set(left, top, left + iw, top + ih);
        resetCropRect();
    }

    private void resetCropRect() {
        // With no image area yet, mCropRect is left as it is.
        if (mImageRect.isEmpty()) {
            return;
        }
        if (!mFixedAspectRatio) {
            mCropRect.set(mImageRect);
            return;
        }
        // This finds the largest frame of the ratio's shape that fits, centred. It starts from the
        // full width and, if that is too tall, uses the full height instead. Ratio 16:9 on a
        // 400x400 image gives 400x225; ratio 1:2 gives h 800 > 400, so 200x400.
        float ratio = (float) mAspectRatioX / mAspectRatioY;
        float w = mImageRect.width();
        float h = w / ratio;
        if (h > mImageRect.height()) {
            h = mImageRect.height();
            w = h * ratio;
        }
        float cx = mImageRect.centerX();
        float cy = mImageRect.centerY();
        mCropRect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // Two full-width strips go above and below the frame, and two side pieces only between its
        // top and bottom, so no area is shaded twice.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect, mBorderPaint);
        // With 1, the lines show only while mDragTarget is set, between an ACTION_DOWN on the
        // frame and the ACTION_UP or CANCEL. Both events call invalidate, so the lines appear and
        // vanish.
        if (mGuidelines == GUIDELINES_ON || (mGuidelines == GUIDELINES_ON_TOUCH && mDragTarget >= 0)) {
            float thirdW = mCropRect.width() / 3f;
            float thirdH = mCropRect.height() / 3f;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(mCropRect.left + thirdW * i, mCropRect.top, mCropRect.left + thirdW * i, mCropRect.bottom, mGuidePaint);
                canvas.drawLine(mCropRect.left, mCropRect.top + thirdH * i, mCropRect.right, mCropRect.top + thirdH * i, mGuidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views.
        if (!isEnabled() || mCropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragTarget = findTarget(x, y);
                mLastX = x;
                mLastY = y;
                if (mDragTarget >= 0) {
                    // Once the frame or a corner is grabbed, the parent may no longer take over
                    // the gesture, and returning true keeps the following events coming here. A
                    // touch outside returns false, so the view gets no more of that gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                return false;
            // The last position is updated on every move, even when nothing is dragged.
            case MotionEvent.ACTION_MOVE:
                if (mDragTarget == 0) {
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mDragTarget > 0) {
                    dragCorner(mDragTarget, x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragTarget = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int findTarget(float x, float y) {
        // Corners are tested first, in order top-left, top-right, bottom-right, bottom-left, and
        // the first within mTouchRadius wins. A touch near a corner therefore resizes even though
        // it also lies inside the frame. With a 48 px radius, a touch 30 px from the top-left
        // corner returns 1.
        float[][] corners = {{mCropRect.left, mCropRect.top}, {mCropRect.right, mCropRect.top},
                {mCropRect.right, mCropRect.bottom}, {mCropRect.left, mCropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= mTouchRadius) {
                return i + 1;
            }
        }
        return mCropRect.contains(x, y) ? 0 : -1;
    }

    private void moveFrame(float dx, float dy) {
        // The delta is limited so the frame stays inside mImageRect; its size does not change.
        // With the frame 10 px from the image's left edge, dx = -25 becomes max(-10, -25) = -10.
        dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
        dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
        mCropRect.offset(dx, dy);
    }

    /** Moves one corner to (x, y) within the picture; the opposite corner stays. */
    private void dragCorner(int corner, float x, float y) {
        // Corner numbers come from findTarget: 2 and 3 are on the right, 3 and 4 at the bottom.
        // The anchor is the opposite corner, and limitX/limitY are the image edges on the dragged
        // side.
        boolean right = corner == 2 || corner == 3;
        boolean bottom = corner == 3 || corner == 4;
        float anchorX = right ? mCropRect.left : mCropRect.right;
        float anchorY = bottom ? mCropRect.top : mCropRect.bottom;
        float limitX = right ? mImageRect.right : mImageRect.left;
        float limitY = bottom ? mImageRect.bottom : mImageRect.top;
        // Each side is the distance from the anchor to the finger, capped at the room up to the
        // image edge and then raised to at least mMinSize.
        float w = Math.max(mMinSize, Math.min(Math.abs(x - anchorX), Math.abs(limitX - anchorX)));
        float h = Math.max(mMinSize, Math.min(Math.abs(y - anchorY), Math.abs(limitY - anchorY)));
        if (mFixedAspectRatio) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            float maxW = Math.abs(limitX - anchorX);
            float maxH = Math.abs(limitY - anchorY);
            // The side that is too long for the ratio is shortened, then each side is capped by
            // its room up to the edge, with the other side recomputed. At ratio 1.0, w 300 and h
            // 200 give w 200; if only 150 px fit across, both become 150.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        // The rect is rebuilt from the anchor, reaching right or left and down or up, depending on
        // the dragged corner.
        float left = right ? anchorX : anchorX - w;
        float top = bottom ? anchorY : anchorY - h;
        mCropRect.set(left, top, left + w, top + h);
    }
}
