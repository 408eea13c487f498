/*
 * Registers as a one-shot layout listener: on a global layout pass it runs the start runnable and
 * removes itself from the drawer's ViewTreeObserver.
 */
package com.welrovan.os14.launcher;

import android.view.ViewTreeObserver;

class Launcher$85 implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher launcher;
    final Runnable startAnimRunnable;
    final AppsCustomizeTabHost toView;

    Launcher$85(Launcher arg1, Runnable arg2, AppsCustomizeTabHost arg3) {
        super();
        this.launcher = arg1;
        this.startAnimRunnable = arg2;
        this.toView = arg3;
    }

    @Override
    public void onGlobalLayout() {
        // A throw from the runnable skips the removal and is discarded, leaving the listener in
        // place for another attempt on the next layout.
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
