/*
 * Collects a one-stroke unlock pattern on a square 3 x 3 dot grid and hands it to a listener as a
 * string of dot digits. Touch events add each newly hit dot to mCells in touch order, and lifting
 * the finger joins those digits into the reported pattern. onDraw paints lines between the chosen
 * dots, a trailing segment to the finger while drawing, and then all nine dots. showError
 * recolours the stroke until the next ACTION_DOWN, which calls clearPattern and starts a new
 * stroke.
 */
package com.welrovan.os14.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A 3 x 3 grid of dots the user joins with one stroke. The pattern is the sequence of dot
 * numbers (0 top left ... 8 bottom right), e.g. "0124".
 */
class LockPatternView extends View {

    interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    /**
     * Dots in touch order. Each dot appears at most once because onTouchEvent skips dots already
     * present, so a pattern never repeats a digit.
     */
    private final ArrayList<Integer> mCells = new ArrayList<>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    /**
     * The last finger position, used by onDraw for the trailing segment only while mDrawing is
     * true.
     */
    private float mTouchX;
    private float mTouchY;
    private boolean mDrawing;
    private boolean mError;

    LockPatternView(Context context) {
        super(context);
        // Converts 6 dp to pixels; a density of 2.0 gives a 12 px stroke.
        float density = context.getResources().getDisplayMetrics().density;
        mLinePaint.setStrokeWidth(6 * density);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /** Shows the current stroke in the error colour until the next touch. */
    void showError() {
        mError = true;
        invalidate();
    }

    void clearPattern() {
        mCells.clear();
        mError = false;
        mDrawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Keeps the view square: the side is the width when the height is unconstrained, otherwise
        // the smaller of the two. For example, width 900 and height 700 give 700 x 700.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellCenterX(int cell) {
        float step = getWidth() / 3f;
        // The column is cell % 3, measured to the middle of that third. With width 900 and cell 5,
        // the step is 300, the column is 2, and the result is 750.
        return step * (cell % 3) + step / 2;
    }

    private float cellCenterY(int cell) {
        float step = getHeight() / 3f;
        // The row is cell / 3. Using the height gives the same steps as the width because
        // onMeasure makes the view square.
        return step * (cell / 3) + step / 2;
    }

    private int cellAt(float x, float y) {
        float step = getWidth() / 3f;
        // A dot is hit only inside a square whose half-side is 0.3 of a step, so a stroke can
        // cross the gaps without picking dots. With a step of 300, the touch must be within 90 px
        // of the centre.
        float hit = step * 0.3f;
        for (int cell = 0; cell < 9; cell++) {
            if (Math.abs(x - cellCenterX(cell)) < hit && Math.abs(y - cellCenterY(cell)) < hit) {
                return cell;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // clearPattern resets mDrawing, so the flag is set after it. The case then falls
                // into ACTION_MOVE so the down point itself can pick a dot.
                clearPattern();
                mDrawing = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                mTouchY = event.getY();
                int cell = cellAt(mTouchX, mTouchY);
                if (cell >= 0 && !mCells.contains(cell)) {
                    mCells.add(cell);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mDrawing = false;
                invalidate();
                // A stroke that hit no dot reports nothing; the listener is also skipped when none
                // is set.
                if (!mCells.isEmpty() && mListener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int c : mCells) {
                        pattern.append(c);
                    }
                    mListener.onPatternDetected(pattern.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot radius is 12% of a cell step; a step of 300 gives 36 px.
        float radius = getWidth() / 3f * 0.12f;
        int color = mError ? Color.RED : 0xFF2196F3;
        mLinePaint.setColor(color);
        for (int i = 1; i < mCells.size(); i++) {
            int a = mCells.get(i - 1);
            int b = mCells.get(i);
            canvas.drawLine(cellCenterX(a), cellCenterY(a), cellCenterX(b), cellCenterY(b), mLinePaint);
        }
        // The rubber-band line is drawn only while the finger is down and at least one dot is
        // chosen.
        if (mDrawing && !mCells.isEmpty()) {
            int last = mCells.get(mCells.size() - 1);
            canvas.drawLine(cellCenterX(last), cellCenterY(last), mTouchX, mTouchY, mLinePaint);
        }
        for (int cell = 0; cell < 9; cell++) {
            mDotPaint.setColor(mCells.contains(cell) ? color : Color.GRAY);
            canvas.drawCircle(cellCenterX(cell), cellCenterY(cell), radius, mDotPaint);
        }
    }
}
