/*
 * Gives each thread one reusable Rect; get returns it with whatever bounds were last set, while
 * newRect overwrites them first.
 */
package com.welrovan.os14.launcher.bitmapUtils;

import android.graphics.Rect;

import androidx.annotation.Nullable;

public class ThreadLocalRect extends ThreadLocal {

    @Nullable
    @Override
    protected Rect initialValue() {
        return new Rect();
    }


    @Nullable
    @Override
    public Object get() {
        return (Rect) super.get();
    }

    /**
     * Returns the shared per-thread instance, so a later call on the same thread also changes a
     * rect an earlier caller still holds.
     */
    public Rect newRect(int left, int top, int right, int bottom) {
        Rect rect = (Rect) super.get();
        rect.set(left, top, right, bottom);
        return rect;
    }
}
