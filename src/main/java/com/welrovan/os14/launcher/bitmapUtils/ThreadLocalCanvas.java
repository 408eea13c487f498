/*
 * Gives each thread one reusable Canvas, created on first use, and on every get swaps in a fresh
 * draw filter that enables bitmap filtering and anti-aliasing.
 */
package com.welrovan.os14.launcher.bitmapUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import androidx.annotation.Nullable;

public class ThreadLocalCanvas extends ThreadLocal {

    @Override
    protected Canvas initialValue() {
        return new Canvas();
    }

    @Nullable
    @Override
    public Canvas get() {
        Canvas canvas = (Canvas) super.get();
        // The filter is replaced on each get, so a filter set earlier on this thread's canvas is
        // discarded.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, (Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG)));
        return canvas;
    }
}
