package controlbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A vertical slider of the control centre: a rounded bar filled from the bottom up to its value
 * (0–100). Dragging it changes the value, which the bar applies to the system ({@link #applyValue})
 * and reports to its {@link OnProgressChangedListener}; a tap without dragging asks its
 * {@link OnExpandListener} to show the bar's detail page.
 */
public abstract class ControlBarView extends View {

    /** Told when the user has moved the bar; id is the bar's view id, progress 0–100. */
    public interface OnProgressChangedListener {
        void onProgressChanged(int id, int progress);
    }

    /** Told when the user taps the bar to see its detail page. */
    public interface OnExpandListener {
        void onExpand();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path clip = new Path();
    private final int touchSlop;

    private OnProgressChangedListener valueListener;
    private OnExpandListener panelListener;
    private int progress;
    private float downY;
    private int downProgress;
    private boolean dragging;

    public ControlBarView(Context context) {
        this(context, null);
    }

    public ControlBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Distance in pixels for this screen density that a finger may move before a touch counts
        // as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trackPaint.setColor(0x66000000);
        fillPaint.setColor(Color.WHITE);
        // Runs inside the superclass constructor, before a subclass's own fields are set, so
        // readValue() must not depend on them.
        progress = readValue();
    }

    /** The system's current value as 0–100. */
    protected abstract int readValue();

    /** Applies a value the user chose, 0–100, to the system. */
    protected abstract void applyValue(int percent);

    public void setOnValueChangeListener(OnProgressChangedListener listener) {
        valueListener = listener;
    }

    public void setOnPanelListener(OnExpandListener listener) {
        panelListener = listener;
    }

    /** Shows a value, 0–100, read from the system. */
    public void setValue(int percent) {
        setProgress(percent);
    }

    /** Shows a value, 0–100, mirrored from another bar; the listener is not told. */
    public void setProgress(int percent) {
        // Clamps to 0–100 and redraws only on change. It neither applies the value nor tells the
        // listener, so mirroring a value between bars cannot loop.
        int p = Math.max(0, Math.min(100, percent));
        if (p != progress) {
            progress = p;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or when padding takes the whole size, there is nothing to draw.
        if (w <= 0 || h <= 0) {
            return;
        }
        // A quarter of the shorter side: a 120 × 400 bar gets 30-pixel corners.
        float radius = Math.min(w, h) * 0.25f;
        bounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The square fill is clipped to the rounded outline; save/restore keeps the clip from
        // reaching later drawing.
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawRect(bounds, trackPaint);
        // Fill height is in proportion to progress: h = 400 and progress 25 put the top 100 pixels
        // above the bottom.
        float top = bounds.bottom - h * progress / 100f;
        canvas.drawRect(bounds.left, top, bounds.right, bounds.bottom, fillPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downProgress = progress;
                dragging = false;
                // Keeps a scrolling parent from taking the vertical drag away from the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, so dragging up raises the value.
                float dy = downY - event.getY();
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && h > 0) {
                    // Measured from the down point, so a drag over the full height is 100: with h
                    // = 500, moving up 125 pixels adds 25. The slop distance counts too once
                    // dragging starts.
                    int p = Math.max(0, Math.min(100, downProgress + Math.round(dy * 100 / h)));
                    // The system and listener are touched only when the rounded value changes, not
                    // on every move event.
                    if (p != progress) {
                        progress = p;
                        invalidate();
                        applyValue(p);
                        if (valueListener != null) {
                            valueListener.onProgressChanged(getId(), p);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that never passed the slop is a tap.
                if (!dragging) {
                    performClick();
                    if (panelListener != null) {
                        panelListener.onExpand();
                    }
                }
                dragging = false;
                return true;
            // A cancelled gesture opens nothing; values applied during the drag stay.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
