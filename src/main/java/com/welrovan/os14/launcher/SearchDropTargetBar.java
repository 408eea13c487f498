package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The bar at the top of the home screen that holds the search box and, during a drag, the drop
 * targets. The drawer transitions hide it while the drawer is open.
 */
public class SearchDropTargetBar extends FrameLayout {
    private static final int TRANSITION_DURATION = 200;

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the bar, fading it out when animated. */
    public void hideSearchBar(boolean animated) {
        // A fade still running is cancelled first. withEndAction runs only when an animation ends
        // normally, so the old hide step is dropped.
        animate().cancel();
        if (animated) {
            animate().alpha(0f).setDuration(TRANSITION_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.INVISIBLE);
                }
            }).start();
        } else {
            // Alpha is zeroed here too, so both paths leave the bar transparent as well as
            // invisible.
            setAlpha(0f);
            setVisibility(View.INVISIBLE);
        }
    }
}
