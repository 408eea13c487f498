package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Opens the launcher settings once edit mode has been left: the overview panel's fade-out ends,
 * then StartSettingRunnable runs on the next frame.
 */
class Launcher$49 extends AnimatorListenerAdapter {
    final Launcher launcher;

    Launcher$49(Launcher arg1) {
        super();
        this.launcher = arg1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.launcher.getWindow().getDecorView().post(new StartSettingRunnable(this));
    }
}
