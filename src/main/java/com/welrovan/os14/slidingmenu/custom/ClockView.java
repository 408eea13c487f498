package com.welrovan.os14.slidingmenu.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

/**
 * An analogue clock page of the sidebar: a white dial with hour and minute hands, redrawn every
 * minute. Its height is set by the page container through {@link #height}.
 */
public class ClockView extends View {

    /** The height the page should take; 0 until the container sets it. */
    public int height;

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BroadcastReceiver timeReceiver;

    public ClockView(Context context) {
        super(context);
        dialPaint.setColor(Color.WHITE);
        tickPaint.setColor(0xFF555555);
        handPaint.setColor(Color.BLACK);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        setContentDescription("Clock");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An explicit height wins. Otherwise half the width, within the parent's limits: 400 px
        // wide gives 200 px tall.
        int h = height > 0 ? height : resolveSize(width / 2, heightMeasureSpec);
        setMeasuredDimension(width, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 85% of half the shorter side: a 400 by 200 view gives a radius of 85 px.
        float r = Math.min(cx, cy) * 0.85f;
        // Nothing is drawn before the view has a size.
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, r, dialPaint);
        tickPaint.setStrokeWidth(r * 0.03f);
        for (int i = 0; i < 12; i++) {
            // Turns are clockwise from twelve o'clock: x uses sine and y subtracts cosine because
            // screen y grows downwards.
            double a = Math.PI * 2 * i / 12;
            // Each tick runs from 85% to 95% of the radius.
            canvas.drawLine(cx + (float) Math.sin(a) * r * 0.85f, cy - (float) Math.cos(a) * r * 0.85f,
                    cx + (float) Math.sin(a) * r * 0.95f, cy - (float) Math.cos(a) * r * 0.95f, tickPaint);
        }
        Calendar now = Calendar.getInstance();
        float minutes = now.get(Calendar.MINUTE);
        // HOUR is 0 to 11, and the hour hand moves with the minutes: 3:30 gives 3.5, which is
        // 3.5/12 of a turn, or 105 degrees.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        drawHand(canvas, cx, cy, hours / 12f, r * 0.5f, r * 0.07f);
        // Seconds are not read, so the minute hand steps once a minute.
        drawHand(canvas, cx, cy, minutes / 60f, r * 0.75f, r * 0.045f);
        canvas.drawCircle(cx, cy, r * 0.05f, handPaint);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float turn, float length, float width) {
        double a = Math.PI * 2 * turn;
        handPaint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(a) * length, cy - (float) Math.cos(a) * length, handPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver on each attach; detach unregisters it.
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invalidate();
            }
        };
        // TIME_TICK arrives once a minute and can only be received by a receiver registered at
        // runtime.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(timeReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guards against a detach without a matching attach registration.
        if (timeReceiver != null) {
            getContext().unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }
}
