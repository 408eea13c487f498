/*
 * Gives each thread one reusable Path, which get empties with reset before returning, so contours
 * from an earlier caller on the same thread never carry into the next use.
 */
package com.welrovan.os14.launcher.bitmapUtils;

import android.graphics.Path;

import androidx.annotation.Nullable;

public class ThreadLocalPath extends ThreadLocal {

    @Nullable
    @Override
    protected Object initialValue() {
        return new Path();
    }

    @Override
    @Nullable
    public Path get() {
        Path path = (Path) super.get();
        path.reset();
        return path;
    }
}
