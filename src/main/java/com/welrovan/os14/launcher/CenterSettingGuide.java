/*
 * Draws a dimmed layer over the whole view with a round hole cut around anchorView, a white ring
 * on the hole's edge and two lines of hint text below it. The anchor's position is read again on
 * each draw from window coordinates, so the hole follows the anchor if it moves. When there is no
 * attached anchor, the whole view is dimmed and the text is centred vertically.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * First-visit guide over the control-centre settings: the screen is dimmed except for a circle
 * around anchorView (the switch that turns the control centre on), with a hint below it. A tap
 * closes it (the settings screen sets the click listener).
 */
public class CenterSettingGuide extends View {
    /** The view the guide points at; set before the guide is drawn. */
    public View anchorView;

    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int[] mAnchorLocation = new int[2];
    private final int[] mSelfLocation = new int[2];

    public CenterSettingGuide(Context context) {
        this(context, null);
    }

    public CenterSettingGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDimPaint.setColor(0xB3000000);
        mRingPaint.setColor(Color.WHITE);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        mPath.reset();
        // Even-odd filling turns the circle added inside the full-size rectangle into a hole in
        // the dim layer.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        float textY = getHeight() / 2f;
        // Window positions are only read from an attached anchor; otherwise the plain dim layer is
        // drawn.
        if (anchorView != null && anchorView.isAttachedToWindow()) {
            anchorView.getLocationInWindow(mAnchorLocation);
            getLocationInWindow(mSelfLocation);
            // Subtracting this view's window position gives the anchor's centre in this view's
            // coordinates.
            float cx = mAnchorLocation[0] - mSelfLocation[0] + anchorView.getWidth() / 2f;
            float cy = mAnchorLocation[1] - mSelfLocation[1] + anchorView.getHeight() / 2f;
            // The ring is half the anchor's larger side plus 12 dp; a 120 x 60 px anchor at
            // density 2 gives 60 + 24 = 84 px.
            float radius = Math.max(anchorView.getWidth(), anchorView.getHeight()) / 2f + 12 * density;
            mPath.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.drawPath(mPath, mDimPaint);
            canvas.drawCircle(cx, cy, radius, mRingPaint);
            // The text sits 32 dp below the ring, but no lower than 48 dp above the bottom, so the
            // second line, 24 dp lower, stays on screen.
            textY = Math.min(cy + radius + 32 * density, getHeight() - 48 * density);
        } else {
            canvas.drawPath(mPath, mDimPaint);
        }
        canvas.drawText(getContext().getString(R.string.control_center_guide_hint), getWidth() / 2f, textY, mTextPaint);
        canvas.drawText(getContext().getString(R.string.control_center_guide_close), getWidth() / 2f,
                textY + 24 * density, mTextPaint);
    }
}
