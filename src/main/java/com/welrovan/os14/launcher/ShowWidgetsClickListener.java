/*
 * Shows the widgets view after Launcher.SCALE_ANIMATION_DELAYED. Each click cancels the start an
 * earlier click left pending, so rapid clicks open the view only once.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class ShowWidgetsClickListener implements View.OnClickListener {
    final Launcher launcher;
    private Runnable pendingFunc;
    ShowWidgetsClickListener(final Launcher launcher) {
        this.launcher = launcher;
    }
    public void onClick(View v) {
        final Runnable func = new Runnable() {
            @Override
            public void run() {
                launcher.showWidgetsView(true, true);
            }
        };
        if (pendingFunc != null) {
            launcher.getWindow().getDecorView().getHandler().removeCallbacks(pendingFunc);
        }
        pendingFunc = func;
        // The runnable is posted on the decor view's Handler, the same Handler used to cancel it
        // on the next click.
        launcher.getWindow().getDecorView().getHandler().postDelayed(func, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
