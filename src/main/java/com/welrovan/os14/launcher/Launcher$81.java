/*
 * Runs a start runnable on a global layout pass of the drawer view and then unregisters itself, so
 * the transition begins only after layout.
 */
package com.welrovan.os14.launcher;

import android.view.ViewTreeObserver;

class Launcher$81 implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher launcher;
    final Runnable startAnimRunnable;
    final AppsCustomizeTabHost toView;

    Launcher$81(Launcher arg1, Runnable arg2, AppsCustomizeTabHost arg3) {
        super();
        this.launcher = arg1;
        this.startAnimRunnable = arg2;
        this.toView = arg3;
    }

    @Override
    public void onGlobalLayout() {
        // If the runnable throws, the removal is skipped and the exception is dropped, so the
        // listener stays registered and tries again on the next layout pass.
        try {
            this.startAnimRunnable.run();
            this.toView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        catch(Exception e) {
            try {
                e.getMessage();
            }
            catch(Exception e2) {
            }

        }
    }
}
