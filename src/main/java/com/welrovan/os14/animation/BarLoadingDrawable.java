/*
 * Holds five per-bar vertical scales, all starting at full height.
 */
package com.welrovan.os14.animation;

public class BarLoadingDrawable extends AnimatedBarDrawable {
    float[] barScales = new float[]{1.0f, 1.0f, 1.0f, 1.0f,1.0f};
}
