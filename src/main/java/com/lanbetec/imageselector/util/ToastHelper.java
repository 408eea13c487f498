/*
 * Passes context, text and duration unchanged to Toast.makeText and returns the toast without
 * showing it.
 */
package com.lanbetec.imageselector.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the image selector.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
