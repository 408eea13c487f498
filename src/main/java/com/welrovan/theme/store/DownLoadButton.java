/*
 * Draws a download button with three looks chosen by state. Idle shows a label with the size in
 * megabytes, downloading fills a drawable from the left in proportion to progress, and ready shows
 * the apply label on its own background. Callers drive it through setState, setProgress and
 * setSizeMb, and clicks are forwarded with the current state only once a listener is set.
 * onMeasure sizes the view from the apply label.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.welrovan.theme.R;

public class DownLoadButton extends AppCompatButton {
    private Drawable idleDrawable;
    private Drawable progressDrawable;
    private Drawable applyDrawable;
    private Paint paint;
    private int fillColor;
    private DownloadActionListener listener;
    // 0 = not downloaded, 1 = downloading, 2 = ready to apply
    private int state = 0;
    private int progress = 0;
    private double sizeMb = 0.0d;

    public DownLoadButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DownLoadButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The defaults below are loaded first and then overridden by whichever progressAttrs
        // indexes the layout supplies. fillColor stays 0 unless index 3 is given, and the paint
        // uses that value.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.progressAttrs, defStyleAttr, 0);
        this.idleDrawable = getResources().getDrawable(R.drawable.download_button_border_normal);
        this.progressDrawable = getResources().getDrawable(R.drawable.translate_style);
        this.applyDrawable = getResources().getDrawable(R.drawable.download_button_border_apply);
        int indexCount = typedArray.getIndexCount();
        for (int pos = 0; pos < indexCount; pos++) {
            int index = typedArray.getIndex(pos);
            if (index == 2) {
                this.idleDrawable = typedArray.getDrawable(index);
            } else if (index == 1) {
                this.progressDrawable = typedArray.getDrawable(index);
            } else if (index == 0) {
                this.applyDrawable = typedArray.getDrawable(index);
            } else if (index == 3) {
                this.fillColor = typedArray.getColor(index, getResources().getColor(R.color.default_download_button_fill_color));
            }
        }
        setTextColor(getResources().getColor(R.color.default_download_button_font_color));
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(getTextSize());
        this.paint.setColor(this.fillColor);
        this.state = 0;
        // 17 is Gravity.CENTER, which centers content both ways.
        setGravity(17);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    ((ThemeDownloadActivity)listener).onDownloadButtonClick(view, state);
                }
            }
        });
    }

    public int getState() {
        return this.state;
    }

    /**
     * Expects a percentage from 0 to 100, since onDraw scales the fill width by progress / 100.
     * postInvalidate lets this be called off the UI thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setListener(DownloadActionListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
        postInvalidate();
    }

    /**
     * Does not invalidate, so a new size only shows on the next draw while state is 0.
     */
    public void setSizeMb(double sizeMb) {
        this.sizeMb = sizeMb;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String str = "";
        super.onDraw(canvas);
        int currentState = this.state;
        if (currentState != 0) {
            if (currentState != 1) {
                if (currentState == 2) {
                    str = getResources().getString(R.string.download_status_apply_button);
                    setBackgroundDrawable(this.applyDrawable);
                }
            } else {
                double measuredWidth = (double) getMeasuredWidth();
                double progressValue = (double) progress;
                // Fill width is the measured width scaled by the percentage: a 300 px button at
                // progress 40 gives a rect 120 px wide.
                Rect rect = new Rect(0, 0, (int) (measuredWidth * (progressValue / 100.0d)), getMeasuredHeight());
                this.progressDrawable.setBounds(rect);
                this.progressDrawable.draw(canvas);
                str = "Downloading...";
            }
        } else {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(getResources().getString(R.string.download_status_download_button));
                sb.append(" (");
                // The double is appended as is, so 12.5 renders as (12.5M).
                sb.append(this.sizeMb);
                sb.append("M)");
                str = sb.toString();
            } catch (Exception e) {
                str = getResources().getString(R.string.download_status_download_button);
            }
            // Returning to the idle state resets progress, so a later download starts drawing from
            // an empty fill.
            this.progress = 0;
            setBackgroundDrawable(this.idleDrawable);
        }
        Rect rect2 = new Rect();
        this.paint.getTextBounds(str, 0, str.length(), rect2);
        Paint.FontMetricsInt fontMetricsInt = this.paint.getFontMetricsInt();
        // Centers horizontally by halving the leftover width. Vertically it places the baseline
        // half the spare height below the top: height 100, top -30 and bottom 8 give (100 - 8 -
        // 30) / 2 + 30 = 61. Any state other than 0, 1 or 2 draws the empty string.
        canvas.drawText(str, (float) ((getMeasuredWidth() - rect2.width()) / 2), (float) ((((getMeasuredHeight() - fontMetricsInt.bottom) + fontMetricsInt.top) / 2) - fontMetricsInt.top), this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        String str = getResources().getString(R.string.download_status_apply_button);
        Rect rect = new Rect();
        this.paint.getTextBounds(str, 0, str.length(), rect);
        int height;
        // Each dimension comes from the apply label's bounds plus padding unless its spec is
        // EXACTLY. In that case padding is added to the given size, so 200 px with 10 px padding
        // on each side measures 220.
        int width = mode == MeasureSpec.EXACTLY ? getPaddingLeft() + size + 0 + getPaddingRight() : getPaddingLeft() + rect.width() + 0 + getPaddingRight();
        if (mode2 == MeasureSpec.EXACTLY) {
            height = 0 + getPaddingTop() + size2 + getPaddingBottom();
        } else {
            height = 0 + getPaddingTop() + rect.height() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Declares no methods; setting any listener is what enables click forwarding.
     */
    public interface DownloadActionListener {
    }
}
