package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots under a {@link PagedView}. TYPE_NORMAL draws one dot per page with the active
 * one opaque; TYPE_METABALL also draws a blob that flows from dot to dot with the scroll. The
 * background (if any) shows only while the pages move, unless {@link #alwaysShowBg} is set.
 */
public class PageIndicator extends View {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_METABALL = 1;

    private static final int INACTIVE_ALPHA = 0x60;

    /** When true the background stays visible even while the pages rest. */
    public boolean alwaysShowBg;

    private int mIndicatorType = TYPE_NORMAL;
    private int mPageCount;
    private int mActivePage;
    /** Scroll position in pages, e.g. 1.5 is half way between page 1 and 2. */
    private float mScrollPages;
    private boolean mScrolling;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDotRadius;
    private final float mDotGap;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mDotRadius = 3.5f * density;
        mDotGap = 10f * density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
        setWillNotDraw(false);
    }

    /** Picks the drawing style, {@link #TYPE_NORMAL} or {@link #TYPE_METABALL}. */
    public void setmIndicatorType(int type) {
        if (mIndicatorType != type) {
            mIndicatorType = type;
            invalidate();
        }
    }

    public void setDotColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setPageCount(int count) {
        if (mPageCount != count) {
            mPageCount = count;
            // The active page is pulled back inside the new range. A count of 0 leaves it at 0.
            if (mActivePage >= count) {
                mActivePage = Math.max(0, count - 1);
            }
            requestLayout();
            invalidate();
        }
    }

    public void setActivePage(int page) {
        mActivePage = page;
        if (!mScrolling) {
            // While the pages move, the dot position comes from setScroll; it jumps to the page
            // only at rest.
            mScrollPages = page;
        }
        invalidate();
    }

    /** Follows a scroll of {@code scrollX} out of {@code maxScrollX} across the pages. */
    public void setScroll(int scrollX, int maxScrollX) {
        if (mPageCount > 1 && maxScrollX > 0) {
            // Converts pixels to pages and clamps to [0, pageCount - 1], so over-scroll never
            // carries the dot past the ends. Example: 3 pages, maxScrollX 2000 and scrollX 1000
            // give 1.0. With one page or no scroll range nothing changes, which also avoids
            // dividing by zero.
            mScrollPages = Math.max(0f, Math.min(mPageCount - 1f,
                    scrollX * (mPageCount - 1f) / maxScrollX));
            invalidate();
        }
    }

    /** Called while pages start and stop moving; shows the background only while they move. */
    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
        if (!scrolling) {
            // When the pages stop, the scroll position snaps to the active page.
            mScrollPages = mActivePage;
        }
        updateBackgroundAlpha();
        invalidate();
    }

    private void updateBackgroundAlpha() {
        Drawable bg = getBackground();
        if (bg != null) {
            bg.setAlpha(alwaysShowBg || mScrolling ? 255 : 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two dot gaps per page across and four radii high. At density 2, five pages need 200 px
        // plus padding, and the height is 28 px.
        int wanted = (int) (getPaddingLeft() + getPaddingRight() + mPageCount * mDotGap * 2);
        int wantedH = (int) (getPaddingTop() + getPaddingBottom() + mDotRadius * 4);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedH, heightMeasureSpec));
    }

    @Override
    public void draw(Canvas canvas) {
        // Reapplied on every draw, so a new background or a change of alwaysShowBg shows without
        // waiting for setScrolling.
        updateBackgroundAlpha();
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageCount <= 0) {
            return;
        }
        float step = mDotGap * 2;
        float total = step * (mPageCount - 1);
        // Centres the row; the first and last dot centres are total apart.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int color = mPaint.getColor();
        int baseAlpha = Color.alpha(color);

        // The inactive alpha is scaled by the colour's own alpha: an opaque colour gives 0x60,
        // alpha 128 gives 48.
        mPaint.setAlpha(baseAlpha * INACTIVE_ALPHA / 255);
        for (int i = 0; i < mPageCount; i++) {
            // At rest in TYPE_NORMAL, the faint dot under the active one is skipped, so a
            // translucent colour is not blended over it.
            if (mIndicatorType == TYPE_NORMAL && i == mActivePage && !mScrolling) {
                continue;
            }
            canvas.drawCircle(startX + i * step, cy, mDotRadius, mPaint);
        }
        mPaint.setAlpha(baseAlpha);
        if (mIndicatorType == TYPE_METABALL) {
            drawMetaball(canvas, startX, step, cy);
        } else {
            float pos = mScrolling ? mScrollPages : mActivePage;
            canvas.drawCircle(startX + pos * step, cy, mDotRadius, mPaint);
        }
        // setAlpha changed the paint colour; this restores the colour set by setDotColor.
        mPaint.setColor(color);
    }

    /**
     * The active blob sits on the nearest dot and stretches toward the next one as the scroll
     * moves between them, joined by a neck that thins out in the middle.
     */
    private void drawMetaball(Canvas canvas, float startX, float step, float cy) {
        // Example: mScrollPages 1.25 gives from 1 and fraction 0.25, so the blob on dot 1 has 1.1
        // dot radii and the one on dot 2 has 0.9.
        int from = (int) Math.floor(mScrollPages);
        float fraction = mScrollPages - from;
        float x1 = startX + from * step;
        // On the last page x2 equals x1, and the check below then draws no second blob.
        float x2 = startX + Math.min(from + 1, mPageCount - 1) * step;
        float r1 = mDotRadius * (1.2f - 0.4f * fraction);
        float r2 = mDotRadius * (0.8f + 0.4f * fraction);
        canvas.drawCircle(x1, cy, r1, mPaint);
        if (fraction > 0f && x2 > x1) {
            canvas.drawCircle(x2, cy, r2, mPaint);
            // The neck is narrowest half way: at fraction 0.5 both radii equal the dot radius and
            // the neck is 0.4 of it.
            float neck = Math.min(r1, r2) * (1f - 0.6f * (float) Math.sin(Math.PI * fraction));
            float mid = (x1 + x2) / 2f;
            mPath.reset();
            mPath.moveTo(x1, cy - r1);
            mPath.quadTo(mid, cy - neck, x2, cy - r2);
            mPath.lineTo(x2, cy + r2);
            mPath.quadTo(mid, cy + neck, x1, cy + r1);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
