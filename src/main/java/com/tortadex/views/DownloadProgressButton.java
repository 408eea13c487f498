/*
 * Draws its own rounded background beneath the TextView's text: a solid indigo shape in states 0
 * and 3, and in states 1 and 2 a light track with an indigo fill clipped to the progress share.
 * setState and setProgress only store their value and invalidate, while setProgressText sets both
 * the fill and the label in one call.
 */
package com.tortadex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The download button of the theme and wallpaper store. State 0 is ready to download, 1
 * downloading (the button fills from the left with the progress, 0 to 100, and shows the
 * percentage), 2 paused and 3 done; the text says what a tap does.
 */
public class DownloadProgressButton extends AppCompatTextView {
    private static final int BACKGROUND_COLOR = 0xFF3F51B5;
    private static final int TRACK_COLOR = 0xFFC5CAE9;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int PROGRESS_TEXT_COLOR = 0xFF1A237E;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float cornerRadius;
    private int state;
    private int progress;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp corners, e.g. 18 px at density 3.
        cornerRadius = 6f * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(BACKGROUND_COLOR);
        progressPaint.setColor(BACKGROUND_COLOR);
        setGravity(Gravity.CENTER);
        setTextColor(TEXT_COLOR);
        // The default background is removed because onDraw paints the button's shape itself.
        setBackground(null);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Dark text in state 1 so it reads on the light track; every other state uses white.
        setTextColor(state == 1 ? PROGRESS_TEXT_COLOR : TEXT_COLOR);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** The share downloaded, 0 to 100. */
    public void setProgress(int progress) {
        // Clamped, so e.g. 130 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Shows the text followed by the progress as a whole percentage, e.g. "42%". */
    public void setProgressText(String text, float progress) {
        // The fraction is cut off, not rounded: 42.9 shows and fills as 42; the text is used as
        // given, with no space added before the number.
        setProgress((int) progress);
        setText(text + (int) progress + "%");
    }

    public void setProgressText(String text, int progress) {
        setProgressText(text, (float) progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        if (state == 1 || state == 2) {
            // The paint's colour is set on each draw, since one paint serves both the track and
            // the idle background.
            backgroundPaint.setColor(TRACK_COLOR);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
            if (progress > 0) {
                canvas.save();
                // The fill is the full rounded shape clipped at the progress edge, e.g. 126 px of
                // a 300 px button at 42, so its left corners stay round.
                canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, progressPaint);
                canvas.restore();
            }
        } else {
            backgroundPaint.setColor(BACKGROUND_COLOR);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        }
        // Text is drawn last so it sits over the fill.
        super.onDraw(canvas);
    }
}
