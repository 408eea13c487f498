/*
 * Wraps a platform LauncherActivityInfo and hands every query straight to it. getUser is the one
 * conversion, rewrapping the handle as UserHandleCompat.
 */
package com.welrovan.os14.launcher.compat;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

/**
 * A launchable activity of some user, as {@link android.content.pm.LauncherApps} reports it.
 */
public class LauncherActivityInfoCompat {
    private final LauncherActivityInfo mInfo;

    /**
     * Package-private, so callers outside this package obtain instances through
     * LauncherAppsCompat.
     */
    LauncherActivityInfoCompat(LauncherActivityInfo info) {
        mInfo = info;
    }

    public ComponentName getComponentName() {
        return mInfo.getComponentName();
    }

    public UserHandleCompat getUser() {
        return UserHandleCompat.fromUser(mInfo.getUser());
    }

    public CharSequence getLabel() {
        return mInfo.getLabel();
    }

    /**
     * The density is passed on to the platform to pick the icon resource.
     */
    public Drawable getIcon(int density) {
        return mInfo.getIcon(density);
    }

    public long getFirstInstallTime() {
        return mInfo.getFirstInstallTime();
    }
}
