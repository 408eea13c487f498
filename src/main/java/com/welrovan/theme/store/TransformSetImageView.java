package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The wallpaper preview of the set screen. It shows a picture given by resource id, or keeps what
 * it shows when given none; the slide control shifts the picture sideways.
 */
public class TransformSetImageView extends AppCompatImageView {

    public TransformSetImageView(Context context) {
        super(context);
    }

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the drawable resource id; null keeps the current picture. */
    public void changeImageId(Integer id) {
        // The boxed Integer lets null mean keep the current picture.
        if (id != null) {
            setImageResource(id);
        }
        // Runs even for null, so any call redraws.
        invalidate();
    }
}
