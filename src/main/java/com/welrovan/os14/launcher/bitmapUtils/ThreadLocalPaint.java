/*
 * Gives each thread one reusable Paint and resets its common drawing state on every get.
 */
package com.welrovan.os14.launcher.bitmapUtils;

import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;

public class ThreadLocalPaint extends ThreadLocal {

    @Override
    protected Paint initialValue() {
        return new Paint();
    }

    @Nullable
    @Override
    public Paint get() {
        Paint paint = (Paint) super.get();
        // Only these settings are reset, to an anti-aliased, bitmap-filtered white fill with no
        // shader or transfer mode; others, such as stroke width, carry over between callers.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(null);
        return paint;
    }
}
