/*
 * Sizes the divider view to the width the status text needs, so the divider matches the text's
 * width.
 */
package com.welrovan.controlcenter;

import android.view.ViewGroup;

class LayoutWidthRunnable implements Runnable {
    final ControlCenterPanel panel;

    LayoutWidthRunnable(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // measure(0, 0) passes UNSPECIFIED specs, which gives the text's natural width without any
        // parent limit.
        panel.statusText.measure(0, 0);
        int measuredWidth = panel.statusText.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = panel.dividerView.getLayoutParams();
        layoutParams.width = measuredWidth;
        panel.dividerView.setLayoutParams(layoutParams);
    }
}
