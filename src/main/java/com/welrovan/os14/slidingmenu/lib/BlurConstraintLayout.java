package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.blur.BlurDrawable;

/**
 * A ConstraintLayout whose background is the blurred wallpaper (when hosted by the Launcher). It
 * follows the blur's colour mode: {@link #refresh(boolean)} is told whether text over it should be
 * dark.
 */
public class BlurConstraintLayout extends ConstraintLayout implements BlurDrawable.OnColorModeChange {

    protected BlurDrawable blurBackground;

    public BlurConstraintLayout(Context context) {
        this(context, null);
    }

    public BlurConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Launcher && ((Launcher) context).mBlurWallpaperProvider != null) {
            blurBackground = new BlurDrawable(((Launcher) context).mBlurWallpaperProvider,
                    getResources().getDimensionPixelSize(R.dimen.blur_radius), 2);
            setBackgroundDrawable(blurBackground);
        }
    }

    /** Called when the brightness behind the layout changes; darkText asks for dark text. */
    @Override
    public void refresh(boolean darkText) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (blurBackground != null) {
            if (blurBackground.onColorModeChange == null) {
                blurBackground.onColorModeChange = this;
            }
            blurBackground.startListening();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blurBackground != null) {
            blurBackground.stopListening();
        }
    }
}
