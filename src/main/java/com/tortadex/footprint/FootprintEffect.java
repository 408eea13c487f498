/*
 * Simulates a walker that leaves alternating left and right footprints on the canvas. A walk
 * starts at a random spot on the bottom edge, heading roughly up. Each frame, step ages the prints
 * and drops old ones. Every STEP_TIME seconds it moves the walker one stride along a slightly
 * jittered heading and adds a print beside the path. paint draws each print as a fading sole and
 * heel turned to its heading; onTouch changes only the heading, so the walker keeps its position.
 */
package com.tortadex.footprint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tortadex.CanvasEffect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Footprints walking across the screen: a step every 0.4 s, left and right foot in turn, along a
 * gently turning path; each print fades out over a few seconds. A touch makes the walker head for
 * the touched spot; leaving the screen starts a new walk from an edge.
 */
public class FootprintEffect extends CanvasEffect {
    /** One print: position (px), heading (degrees), left or right foot, age (s). */
    public static class Print {
        public float x;
        public float y;
        public float angle;
        public boolean left;
        public float age;
    }

    private static final float STEP_TIME = 0.4f;
    private static final float LIFE = 4f;
    private final Random random = new Random();
    private final List<Print> prints = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float walkerX;
    private float walkerY;
    private float heading;
    private float sinceStep;
    /**
     * Starts false, so the first print is a right foot, and flips after every print so the feet
     * alternate.
     */
    private boolean leftFoot;

    public FootprintEffect(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF5D4037);
    }

    public List<Print> getPrints() {
        return prints;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        startWalk();
    }

    private void startWalk() {
        walkerX = random.nextFloat() * width;
        walkerY = height;
        // Heading -90 points up the screen because y grows downward; the random term adds up to 20
        // degrees either way.
        heading = -90f + (random.nextFloat() - 0.5f) * 40f;
    }

    @Override
    protected void step(float dt) {
        for (Iterator<Print> it = prints.iterator(); it.hasNext(); ) {
            Print print = it.next();
            print.age += dt;
            if (print.age > LIFE) {
                it.remove();
            }
        }
        sinceStep += dt;
        if (sinceStep < STEP_TIME) {
            return;
        }
        // Reset to zero rather than reduced by STEP_TIME, so any time past the step is dropped.
        sinceStep = 0;
        heading += (random.nextFloat() - 0.5f) * 16f;
        double rad = Math.toRadians(heading);
        float stride = 36 * density;
        walkerX += (float) Math.cos(rad) * stride;
        walkerY += (float) Math.sin(rad) * stride;
        // Passing more than one stride beyond any edge restarts the walk, and no print is made on
        // this step.
        if (walkerX < -stride || walkerX > width + stride || walkerY < -stride || walkerY > height + stride) {
            startWalk();
            return;
        }
        Print print = new Print();
        // Offsets the print 10 dp along the heading's normal (-sin, cos); at heading -90 the
        // normal is (1, 0), so a left print lands 10 dp left of the walker.
        float side = (leftFoot ? -1 : 1) * 10 * density;
        print.x = walkerX + (float) -Math.sin(rad) * side;
        print.y = walkerY + (float) Math.cos(rad) * side;
        print.angle = heading;
        print.left = leftFoot;
        prints.add(print);
        leftFoot = !leftFoot;
    }

    @Override
    protected void paint(Canvas canvas) {
        float w = 9 * density;
        float h = 20 * density;
        for (Print print : prints) {
            // Alpha falls linearly over the life: at age 2 s of 4 s it is 100.
            paint.setAlpha((int) (200 * (1f - print.age / LIFE)));
            canvas.save();
            canvas.translate(print.x, print.y);
            // Adding 90 turns the print's long axis, drawn along y, onto the heading; at heading
            // -90 there is no rotation, and the sole sits above the heel circle and points up.
            canvas.rotate(print.angle + 90f);
            canvas.drawOval(new RectF(-w / 2, -h / 2, w / 2, h / 4), paint);
            canvas.drawCircle(0, h / 2.6f, w / 2.4f, paint);
            canvas.restore();
        }
    }

    @Override
    public void onTouch(MotionEvent event, int[] scroll) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            heading = (float) Math.toDegrees(Math.atan2(event.getY() - walkerY, event.getX() - walkerX));
        }
    }
}
