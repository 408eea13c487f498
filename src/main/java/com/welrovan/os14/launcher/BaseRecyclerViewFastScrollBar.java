package com.welrovan.os14.launcher;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;

/**
 * The fast-scroll thumb drawn along the right edge of a BaseRecyclerView. Its position follows
 * the list's scroll; dragging it scrolls the list in proportion.
 */
public class BaseRecyclerViewFastScrollBar {

    /** An item view that can be highlighted while the fast scroller passes over it. */
    public interface FastScrollFocusableView {
        void setFastScrollFocused(boolean focused, boolean changeNextDraw);

        void setFastScrollDimmed(boolean isSelected);
    }

    private final BaseRecyclerView mRv;
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mThumbWidth;
    private final int mThumbHeight;
    private final int mTouchInset;
    private final Rect mTmpRect = new Rect();

    /** Top-left corner of the thumb in the list's coordinates; y is 0 at the top of the track. */
    public final Point mThumbOffset = new Point(-1, -1);
    private boolean mIsDragging;

    public BaseRecyclerViewFastScrollBar(BaseRecyclerView rv, Resources res) {
        mRv = rv;
        mThumbWidth = dp(res, 4);
        mThumbHeight = dp(res, 48);
        mTouchInset = dp(res, 24);
        mThumbPaint.setColor(0xB3888888);
        mTrackPaint.setColor(Color.TRANSPARENT);
    }

    private static int dp(Resources res, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, res.getDisplayMetrics());
    }

    public int getThumbHeight() {
        return mThumbHeight;
    }

    public int getTrackHeight() {
        // The track is how far the thumb's top can travel: the view height less the top padding,
        // ScrollBarPadding and the thumb itself. It is clamped at 0 so a short list never gives a
        // negative track. For example, with height 1000, top padding 100, ScrollBarPadding 50 and
        // a 96 px thumb, the track is 754.
        return Math.max(0, mRv.getHeight() - mRv.getPaddingTop() - mRv.ScrollBarPadding - mThumbHeight);
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    void setDragging(boolean dragging) {
        mIsDragging = dragging;
        // Redraws now so the alpha change made in draw shows at once.
        mRv.invalidate();
    }

    /** Moves the thumb to the list's current scroll position. */
    void updateThumbOffset() {
        // This is how far the content can scroll. When it is 0 or less, everything fits on screen.
        int range = mRv.computeVerticalScrollRange() - mRv.computeVerticalScrollExtent();
        int x = mRv.getWidth() - mRv.getPaddingRight() - mThumbWidth;
        if (range <= 0) {
            // A y of -1 hides the thumb, because draw and isNearPoint both bail out when y < 0.
            mThumbOffset.set(x, -1);
            return;
        }
        // progress runs from 0 to 1. For example, offset 300 of range 1200 gives 0.25, which on a
        // 754 px track puts the thumb at y 188.
        float progress = mRv.computeVerticalScrollOffset() / (float) range;
        mThumbOffset.set(x, (int) (progress * getTrackHeight()));
    }

    /** Whether the point (in the list's coordinates) is on or near the thumb. */
    public boolean isNearPoint(int x, int y) {
        if (mThumbOffset.y < 0) {
            return false;
        }
        // mThumbOffset.y is measured from the track, so the top padding is added to get list
        // coordinates.
        int top = mRv.getPaddingTop() + mThumbOffset.y;
        mTmpRect.set(mThumbOffset.x, top, mThumbOffset.x + mThumbWidth, top + mThumbHeight);
        // Grows the hit area by mTouchInset on every side. A 4dp thumb becomes 52dp wide to touch.
        mTmpRect.inset(-mTouchInset, -mTouchInset);
        return mTmpRect.contains(x, y);
    }

    void draw(Canvas canvas) {
        if (mThumbOffset.y < 0) {
            return;
        }
        int top = mRv.getPaddingTop() + mThumbOffset.y;
        float radius = mThumbWidth / 2f;
        // Only the alpha changes. 0xB3 restores the alpha of the colour set in the constructor.
        mThumbPaint.setAlpha(mIsDragging ? 0xFF : 0xB3);
        canvas.drawRoundRect(mThumbOffset.x, top, mThumbOffset.x + mThumbWidth, top + mThumbHeight,
                radius, radius, mThumbPaint);
    }
}
