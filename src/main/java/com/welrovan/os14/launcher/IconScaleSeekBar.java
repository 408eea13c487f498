package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The icon-size seek bar. setProgressAvailable caps how far it can go (a grid with few rows for
 * its columns leaves no room for big icons): the part above the cap is shaded and the thumb
 * cannot pass it.
 */
public class IconScaleSeekBar extends SeekBar {
    private int mProgressAvailable = -1;
    // false while the parent constructor runs, before the field above is set
    private boolean mConstructed;
    private final Paint mBlockedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconScaleSeekBar(Context context) {
        this(context, null);
    }

    public IconScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IconScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mConstructed = true;
        mBlockedPaint.setColor(0x55000000);
    }

    /** The highest progress the user may choose; a negative value lifts the cap. */
    public void setProgressAvailable(int available) {
        mProgressAvailable = available;
        if (available >= 0 && getProgress() > available) {
            setProgress(available);
        }
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (mConstructed && mProgressAvailable >= 0 && progress > mProgressAvailable) {
            progress = mProgressAvailable;
        }
        super.setProgress(progress);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        if (listener == null) {
            super.setOnSeekBarChangeListener(null);
            return;
        }
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mProgressAvailable >= 0 && progress > mProgressAvailable) {
                    // snaps back; the listener hears the capped value
                    setProgress(mProgressAvailable);
                    return;
                }
                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        if (mProgressAvailable >= 0 && mProgressAvailable < max && max > 0) {
            int left = getPaddingLeft();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            float start = left + width * (mProgressAvailable / (float) max);
            float centerY = getHeight() / 2f;
            float half = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(start, centerY - half, left + width, centerY + half, mBlockedPaint);
        }
    }
}
