package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;

class Launcher$87 implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;

    Launcher$87(Launcher arg1, AnimatorSet arg2) {
        super();
        this.launcher = arg1;
        this.stateAnimation = arg2;
    }

    @Override
    public void run() {
        // Ignores the call if a newer state animation took over, and starts only the one this
        // runnable was built for.
        if(this.launcher.mStateAnimation != this.stateAnimation) {
            return;
        }

        if(this.launcher.mStateAnimation != null) {
            this.launcher.mStateAnimation.start();
        }
    }
}
