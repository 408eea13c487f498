package com.welrovan.theme.store.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that can carry a view (e.g. a dimming mask) along: the attached view
 * shows while a download is under way and hides once progress reaches the maximum.
 */
public class MyProgressBar extends ProgressBar {
    private View attachedView;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        // The platform horizontal style makes the bar determinate, so the attached view has a real
        // 0..max to follow.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view to show while 0 < progress < max. */
    public void attachView(View view) {
        attachedView = view;
        // Applied at once so the new view matches the progress already set.
        updateAttachedView(getProgress());
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Runs after super so that getProgress and getMax already reflect the new value.
        updateAttachedView(progress);
    }

    private void updateAttachedView(int progress) {
        if (attachedView != null) {
            // Hidden at 0 (not started) and at max (done). With max 100 it shows for 1 to 99. The
            // null check covers calls made before attachView.
            attachedView.setVisibility(progress > 0 && progress < getMax() ? View.VISIBLE : View.GONE);
        }
    }
}
