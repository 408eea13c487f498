package com.example.search.utils;

import android.view.animation.Interpolator;

/**
 * A cubic Bezier easing curve from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), the
 * same curve as PathInterpolator, for devices before Android 5.
 */
public class CubicBezierInterpolator implements Interpolator {
    /**
     * Control point x values must lie in [0,1] so that x(t) only rises with t, which the bisection
     * below relies on.
     */
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        // Finds the curve parameter t whose x is the input (bisection), then returns its y.
        float low = 0f;
        float high = 1f;
        float t = input;
        // 30 halvings shrink the interval to about 1e-9, below float precision, so the loop always
        // ends. Input below 0 or above 1 converges to t near 0 or 1.
        for (int i = 0; i < 30; i++) {
            t = (low + high) / 2f;
            float x = bezier(t, x1, x2);
            if (Math.abs(x - input) < 1e-5f) {
                break;
            }
            if (x < input) {
                low = t;
            } else {
                high = t;
            }
        }
        return bezier(t, y1, y2);
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1f - t;
        // P0=0 and P3=1, so only the middle and last terms remain. At t=0.5 this gives
        // 0.375*(p1+p2)+0.125.
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t;
    }
}
