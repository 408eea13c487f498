/*
 * When run, initialises the LauncherLoadingRippleBackground and then starts its wave animation, in
 * that order.
 */
package com.welrovan.os14.launcher;

class ShowLoadingRippleRunnable implements Runnable{

    final LauncherLoadingRippleBackground background;
    final Launcher launcher;

    ShowLoadingRippleRunnable(Launcher launcher, LauncherLoadingRippleBackground background) {
        this.launcher = launcher;
        this.background = background;
    }

    @Override
    public void run() {
        background.init();
        background.showWaveAnimation();
    }
}
