package lib.boost.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The result of a memory boost shown over the home screen (the clean-up widget adds it to the
 * launcher's drag layer): a dimmed full-screen layer with a card that holds a ring of the memory
 * still in use (sweepAngle degrees of 360) and the message. A tap on the layer closes it; the
 * close button (showCloseButton) does the same, and autoDismiss closes it after a few seconds.
 */
public class BoostPopupView extends FrameLayout {
    private static final int ACCENT = Color.parseColor("#FF229AFF");
    private static final long AUTO_DISMISS_DELAY = 3000;

    private final boolean mAutoDismiss;

    public BoostPopupView(Activity activity, boolean showCloseButton, boolean autoDismiss, float sweepAngle, String message) {
        super(activity);
        mAutoDismiss = autoDismiss;
        // 0x99 alpha is 153 / 255, about 60% dimming of the home screen below.
        setBackgroundColor(0x99000000);
        // Clickable so that a tap anywhere on the layer closes it and does not reach the home
        // screen.
        setClickable(true);
        setOnClickListener(v -> dismiss());

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(24);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setColor(0xF2FFFFFF);
        cardBackground.setCornerRadius(dp(14));
        card.setBackground(cardBackground);
        // The card takes its own taps, so a tap on the card does not reach the layer's closing
        // listener.
        card.setClickable(true);

        RingView ring = new RingView(activity, sweepAngle);
        card.addView(ring, new LinearLayout.LayoutParams(dp(96), dp(96)));

        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(0xFF000000);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(16);
        card.addView(text, textParams);

        if (showCloseButton) {
            TextView close = new TextView(activity);
            close.setText(android.R.string.ok);
            close.setTextColor(ACCENT);
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            close.setGravity(Gravity.CENTER);
            close.setPadding(dp(16), dp(12), dp(16), dp(4));
            close.setOnClickListener(v -> dismiss());
            card.addView(close, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        addView(card, new FrameLayout.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoDismiss) {
            // If the popup was already closed, the delayed call finds no parent and does nothing.
            postDelayed(this::dismiss, AUTO_DISMISS_DELAY);
        }
    }

    /** Takes the popup off the screen. */
    private void dismiss() {
        // The null check makes a second dismiss (tap plus timer, or both buttons) harmless.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private int dp(int value) {
        // Rounded to the nearest pixel: 24 dp at density 2.75 gives 66.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A ring: a grey track with the used part in the accent colour. */
    private static class RingView extends View {
        private final float mSweepAngle;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mOval = new RectF();

        RingView(Context context, float sweepAngle) {
            super(context);
            mSweepAngle = sweepAngle;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Stroke is a tenth of the width. The oval is inset by a whole stroke, so the centred
            // stroke and its round caps stay inside the view: 192 pixels wide gives a 19.2-pixel
            // stroke.
            float stroke = getWidth() / 10f;
            mPaint.setStrokeWidth(stroke);
            mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            mPaint.setColor(0x22000000);
            // The full grey track is drawn first, then the accent arc from 12 o'clock (-90°)
            // clockwise: sweepAngle 180 fills the right half.
            canvas.drawArc(mOval, 0, 360, false, mPaint);
            mPaint.setColor(ACCENT);
            canvas.drawArc(mOval, -90, mSweepAngle, false, mPaint);
        }
    }
}
