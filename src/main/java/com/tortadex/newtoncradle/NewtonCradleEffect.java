package com.tortadex.newtoncradle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.tortadex.CanvasEffect;

/**
 * A Newton's cradle of five balls: the outer ball swings in, stops, and the ball at the other end
 * swings out, and so on. A touch starts a new swing (two balls when the touch is on the right half).
 * Gravity makes each swing a pendulum: angle'' = -(g / L) sin(angle), with a little damping.
 */
public class NewtonCradleEffect extends CanvasEffect {
    public static final int BALLS = 5;
    /**
     * About 34 degrees.
     */
    private static final float MAX_ANGLE = 0.6f;

    private final Paint stringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /** Angle (radians, + = to the right) and angular speed of each ball. */
    private final float[] angles = new float[BALLS];
    private final float[] speeds = new float[BALLS];
    /** How many balls swing together (1 or 2). */
    private int swinging = 1;

    public NewtonCradleEffect(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        stringPaint.setColor(0xFFB0BEC5);
        stringPaint.setStrokeWidth(2 * density);
        ballPaint.setColor(0xFFCFD8DC);
        // The first swing starts at construction, before any touch.
        start(1);
    }

    public float[] getAngles() {
        return angles;
    }

    /** Lifts the leftmost count balls and lets them go. */
    public void start(int count) {
        swinging = count;
        for (int i = 0; i < BALLS; i++) {
            angles[i] = i < count ? -MAX_ANGLE : 0f;
            speeds[i] = 0f;
        }
    }

    @Override
    protected void step(float dt) {
        // These are fixed units, independent of screen size. The period is 2π√(1.2 / 9.8), about
        // 2.2 s, on any screen.
        float g = 9.8f;
        float length = 1.2f;
        for (int i = 0; i < BALLS; i++) {
            // Speed is updated before angle, and angle then moves with the new speed.
            speeds[i] += -(g / length) * (float) Math.sin(angles[i]) * dt;
            // Damping takes about 2 % of the speed per second.
            speeds[i] *= 1f - 0.02f * dt;
            angles[i] += speeds[i] * dt;
        }
        // A ball swinging in hits the row at the bottom: it stops and gives its speed to the ball
        // at the other end.
        for (int k = 0; k < swinging; k++) {
            // Pairs the k-th ball of each end. With two swinging, the pairs are (0, 3) and (1, 4).
            int left = k;
            int right = BALLS - swinging + k;
            // The left ball crossing 0 while moving right has hit the row.
            if (angles[left] > 0f && speeds[left] > 0f) {
                angles[left] = 0f;
                speeds[right] = speeds[left];
                speeds[left] = 0f;
            }
            // This mirrors the left case: the right ball crossing 0 while moving left.
            if (angles[right] < 0f && speeds[right] < 0f) {
                angles[right] = 0f;
                speeds[left] = speeds[right];
                speeds[right] = 0f;
            }
        }
    }

    @Override
    protected void paint(Canvas canvas) {
        // Five balls take 10 radii, so width / 14 leaves space at the sides, capped at 28 dp.
        float radius = Math.min(width / 14f, 28 * density);
        float length = Math.min(height / 3f, 180 * density);
        float topY = height / 2f - length;
        // Balls are 2 radii apart and just touch. Starting 4 radii left of centre puts the middle
        // ball (i = 2) at the centre.
        float startX = width / 2f - 2 * 2 * radius;
        for (int i = 0; i < BALLS; i++) {
            float pivotX = startX + i * 2 * radius;
            float x = pivotX + (float) Math.sin(angles[i]) * length;
            // The angle is measured from hanging straight down, so angle 0 gives y = topY +
            // length.
            float y = topY + (float) Math.cos(angles[i]) * length;
            canvas.drawLine(pivotX, topY, x, y, stringPaint);
            canvas.drawCircle(x, y, radius, ballPaint);
        }
    }

    @Override
    public void onTouch(MotionEvent event, int[] scroll) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch on the right half lifts two balls, anywhere else one.
            start(event.getX() > width / 2f ? 2 : 1);
        }
    }
}
