/*
 * Gives each thread one lazily created Matrix, returned unchanged on later gets.
 */
package com.welrovan.os14.launcher.bitmapUtils;

import android.graphics.Matrix;

public class ThreadLocalMatrix extends ThreadLocal {

    @Override
    protected Matrix initialValue() {
        return new Matrix();
    }
}
