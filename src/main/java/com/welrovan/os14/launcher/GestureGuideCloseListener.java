/*
 * Reacts to a HomePageGestureGuide closing by taking the guide out of the launcher's root view,
 * then running an optional follow-up task.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.guide.HomePageGestureGuide;

class GestureGuideCloseListener implements HomePageGestureGuide.OnCloseListener {
    final HomePageGestureGuide homePageGestureGuide;
    final Runnable runnable;
    final Launcher launcher;
    GestureGuideCloseListener(Launcher launcher, HomePageGestureGuide homePageGestureGuide, Runnable runnable) {
        this.launcher = launcher;
        this.homePageGestureGuide = homePageGestureGuide;
        this.runnable = runnable;
    }

    @Override
    public void onClose() {
        launcher.mLauncherView.removeView(homePageGestureGuide);
        // The follow-up runnable may be null, in which case closing only removes the guide.
        if (runnable != null) {
            runnable.run();
        }
    }
}
