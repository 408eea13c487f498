package com.welrovan.os14.launcher.blur;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A full-screen overlay over the launcher that shows a blurred picture of it (layout
 * sidebar_blur_view); the sidebar fades it in while it slides open.
 */
public class LauncherRootBlurView extends View {

    public LauncherRootBlurView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor with the XML attributes.
     */
    public LauncherRootBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the drawable as the background at once (the caller animates the view's alpha itself). */
    public void setBackgroundDrawableNoAnimator(Drawable drawable) {
        // Replaces the background at once with no fade of its own.
        setBackground(drawable);
    }
}
