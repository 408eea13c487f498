package com.welrovan.os14.launcher;

/**
 * A view that takes part in the workspace / all-apps transition. Launcher's
 * dispatchOnLauncherTransition* methods call these on the views it animates.
 */
public interface LauncherTransitionable {
    void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStep(Launcher l, float t);

    void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace);
}
