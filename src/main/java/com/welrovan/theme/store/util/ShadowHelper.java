package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Single shared instance whose scratch bitmap and arrays are reused on every getBounds call, so
 * calls must not overlap.
 */
public class ShadowHelper {
    private static final Object lock = new Object();
    private static ShadowHelper instance;
    private final int size;
    private final Bitmap alphaBitmap;
    private final Canvas alphaCanvas;
    private final byte[] alphaPixels;
    private final float[] leftBounds;
    private final float[] rightBounds;
    private final Bitmap argbBitmap;
    private Paint whitePaint;
    private final Paint redPaint;
    private final Paint strokePaint;

    /*
     * This function fill the gaps in an array of bounds and "grows" the area for which
     * bounds are known by "growing" previously discovered bounds. We use previously
     * discovered slope information to estimate new bounds, while being careful to
     * not turn fill gaps prematurely if a long linear segment is discovered
     */
    private static void interpolateGaps(float[] array, int dir, int start, int end) {
        // dir is 1 for left bounds and -1 for right bounds. slope keeps the slope last written at
        // each index, for backtracking.
        float[] slope = new float[array.length - 1];
        // MAX_VALUE means no known bound has been seen yet after start.
        float lastSlope = Float.MAX_VALUE;
        int lastEdge = -1;

        for (int i = start + 1; i <= end; i++) {
            // Is -1.0f, no point
            if (array[i] <= -1.0f) {
                continue;
            }

            if (lastSlope == Float.MAX_VALUE) {
                lastEdge = start;
            } else {
                float currentSlope = (array[i] - array[lastEdge]) / (i - lastEdge);

                /*
                 * We grow to fill in the gap (and apply the current slope) unless
                 * we were already on a slope, and the slope has changed
                 */
                if ((currentSlope - lastSlope) * dir < 0) {
                    // Step the anchor back toward start until the new slope no longer bends
                    // against the one stored there.
                    while (lastEdge > start) {
                        lastEdge--;
                        currentSlope = (array[i] - array[lastEdge]) / (i - lastEdge);
                        if ((currentSlope - slope[lastEdge]) * dir >= 0) {
                            break;
                        }
                    }
                }
            }

            lastSlope = (array[i] - array[lastEdge]) / (i - lastEdge);
            // Rewrites entries lastEdge..i-1 on a straight line: array[2]=10 and array[5]=16 give
            // slope 2, filling in 12 and 14 at 3 and 4.
            for (int j = lastEdge; j < i; j++) {
                slope[j] = lastSlope;
                array[j] = array[lastEdge]
                        + ((j - lastEdge) * lastSlope);
            }

            lastEdge = i;
        }

    }

    /**
     * Created once under the lock, so the first Context fixes size for the life of the process.
     */
    public static ShadowHelper getInstance(Context context) {
        synchronized (lock) {
            if (ShadowHelper.instance == null) {
                ShadowHelper.instance = new ShadowHelper(context);
            }
        }

        return ShadowHelper.instance;
    }

    /*
     * In this function we figure out the bounds of the shadow by finding the "tight" bounding
     * box of the image and a center point. We use 3 different methods to determine if a pixel
     * should be included in the "tight" bounds.
     *
     * 1) We accumulate pixels based on opacity (only count pixels above a certain value)
     * 2) We grow bounds both vertically and horizontally with a bias towards growing edges
     *    that seem like "real edges" and not long linear segments
     * 3) To determine the center and center portion of the icon, as well as to throw out
     *    v.long but thin stem, we find the biggest filled rect whose edges all fall on pixels
     *    above a certain opacity
     */
    public Rect[] getBounds(final Bitmap fg) {
        // Returns {outer, inner}. Both stay all zero when no pixel exceeds the threshold.
        Rect outerBounds = new Rect();
        Rect innerBounds = new Rect();
        final Rect[] r = new Rect[]{
                outerBounds, innerBounds
        };

        int fgWidth = fg.getWidth();
        int fgHeight = fg.getHeight();

        if (fgWidth > 0 && fgHeight > 0) {
            // Scale down keeping the aspect ratio, rounding down: size 288 and a 400x200 bitmap
            // give 288x144.
            if (fgWidth > this.size || fgHeight > this.size) {
                int max = Math.max(fgWidth, fgHeight);
                fgWidth = (this.size * fgWidth) / max;
                fgHeight = (this.size * fgHeight) / max;
            }

        } else {
            // A zero or negative dimension falls back to the full size.
            if (fgWidth <= 0 || fgWidth > this.size) {
                fgWidth = this.size;
            }
            if (fgHeight <= 0 || fgHeight > this.size) {
                fgHeight = this.size;
            }
        }

        // Clear first so alpha left from the previous bitmap cannot count in this one.
        this.alphaBitmap.eraseColor(0);
        this.alphaCanvas.drawBitmap(fg, new Rect(0, 0, fg.getWidth(), fg.getHeight()), new Rect(0, 0, fgWidth, fgHeight), null);
        ByteBuffer buffer = ByteBuffer.wrap(this.alphaPixels);
        buffer.rewind();
        // Indexing below assumes one byte per pixel, in rows exactly size bytes long.
        this.alphaBitmap.copyPixelsToBuffer(buffer);

        int left = this.size + 1;
        int right = -1;
        final int threshold = 40;
        int top = -1;
        int bottom = -1;

        // The image fills only the first fgWidth columns of each row, and offset skips the rest.
        // center is a running pixel index.
        int offset = this.size - fgWidth;
        int center = 0;
        for (int y = 0; y < fgHeight; y++) {
            int mleft = -1;
            int mright = -1;

            for (int x = 0; x < fgWidth; x++) {
                if ((this.alphaPixels[center] & 0xFF) > threshold) {
                    if (mleft == -1) {
                        mleft = x;
                    }
                    mright = x;
                }
                center++;
            }
            center += offset;

            // Empty rows store -1, which interpolateGaps treats as unknown.
            this.leftBounds[y] = mleft;
            this.rightBounds[y] = mright;

            if (mleft != -1) {
                if (top == -1) {
                    top = y;
                }

                right = Math.max(right, mright);
                left = Math.min(left, mleft);
                bottom = y;
            }
        }

        if (top != -1 && right != -1) {

            interpolateGaps(this.leftBounds, 1, top, bottom);
            interpolateGaps(this.rightBounds, -1, top, bottom);

            for (int y = 0; y < fgHeight; y++) {
                if (this.leftBounds[y] > -1.0f) {

                    float leftSpan = this.rightBounds[y] - this.leftBounds[y];
                }
            }

            // Right and bottom are the last opaque column and row, inclusive.
            outerBounds.left = left;
            outerBounds.right = right;
            outerBounds.top = top;
            outerBounds.bottom = bottom;

            int cx = (left + right) / 2;
            int cy = (top + bottom) / 2;
            // Inner bounds start as a 3x3 box at the middle of the outer bounds.
            innerBounds.left = cx - 1;
            innerBounds.right = cx + 1;
            innerBounds.top = cy - 1;
            innerBounds.bottom = cy + 1;

            // Grow one pixel per side while all four corner pixels exceed the threshold and left
            // and top stay above 0.
            while (innerBounds.left > 0 && innerBounds.top > 0 &&
                    (this.alphaPixels[(innerBounds.top * this.size) + innerBounds.left] & 0xFF) > threshold &&
                    (this.alphaPixels[(innerBounds.top * this.size) + innerBounds.right] & 0xFF) > threshold &&
                    (this.alphaPixels[(innerBounds.bottom * this.size) + innerBounds.left] & 0xFF) > threshold &&
                    (this.alphaPixels[(innerBounds.bottom * this.size) + innerBounds.right] & 0xFF) > threshold) {

                innerBounds.left--;
                innerBounds.top--;
                innerBounds.right++;
                innerBounds.bottom++;

            }
        }
        return r;
    }

    public int getSize() {
        return this.size;
    }

    private ShadowHelper(Context context) {
        // Twice 48dp in pixels: at density 3, 48dp is 144 px, giving 288.
        this.size = DisplayUtils.dpToPx(context, 48) * 2;
        this.alphaBitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ALPHA_8);
        this.alphaCanvas = new Canvas(this.alphaBitmap);

        this.alphaPixels = new byte[this.size * this.size];
        int[] debugBuf = new int[this.size * this.size];
        this.leftBounds = new float[this.size];
        this.rightBounds = new float[this.size];

        Rect mjc1 = new Rect();
        Rect mjc2 = new Rect();

        this.argbBitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
        final Canvas debugCanvas = new Canvas(this.argbBitmap);
        this.whitePaint = new Paint();
        this.whitePaint.setColor(0xFFFFFFFF);

        this.redPaint = new Paint();
        this.redPaint.setColor(0xFFFF0000);
        this.redPaint.setStyle(Paint.Style.FILL);
        this.redPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        this.strokePaint = new Paint();
        this.strokePaint.setStrokeWidth(2.0f * context.getResources().getDisplayMetrics().density);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(0xFF000000);
        this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        Matrix t = new Matrix();
        int[] smid = new int[this.size * this.size];
        Random r = new Random();

    }

}
