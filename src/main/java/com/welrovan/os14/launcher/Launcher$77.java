/*
 * Starts the launcher's state animation only if it is still the exact AnimatorSet this runnable
 * was built with; once a newer transition has replaced mStateAnimation, running this does nothing.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;

class Launcher$77 implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;

    Launcher$77(Launcher arg1, AnimatorSet arg2) {
        super();
        this.launcher = arg1;
        this.stateAnimation = arg2;
    }

    @Override
    public void run() {
        if(this.launcher.mStateAnimation != this.stateAnimation) {
            return;
        }

        if(this.launcher.mStateAnimation != null) {
            this.launcher.mStateAnimation.start();
        }
    }
}
