/*
 * A process-wide instance, built on the application context, that wraps LauncherApps and the
 * PackageManager. It lists a user's launcher activities as LauncherActivityInfoCompat wrappers,
 * resolves an intent to one of them, and starts an activity in a given profile. Platform package
 * callbacks are turned into one onPackageChanged call per package, each with a removed flag.
 */
package com.welrovan.os14.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and starts the launchable activities of a user through {@link LauncherApps}.
 */
public class LauncherAppsCompat {
    /**
     * Created lazily under sInstanceLock; the first caller's context decides the instance for the
     * whole process.
     */
    private static LauncherAppsCompat sInstance;
    private static final Object sInstanceLock = new Object();

    private final LauncherApps mLauncherApps;
    private final PackageManager mPackageManager;

    /** Told when a package of some user is added, changed or removed. */
    public interface OnAppsChangedCallbackCompat {
        void onPackageChanged(String packageName, UserHandleCompat user, boolean removed);
    }

    private LauncherAppsCompat(Context context) {
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        mPackageManager = context.getPackageManager();
    }

    public static LauncherAppsCompat getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                // The application context is stored, not the caller's, since the instance outlives
                // it.
                sInstance = new LauncherAppsCompat(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /** Every launcher activity of the package (all packages when null) for that user. */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandleCompat user) {
        // user must not be null; it is unwrapped here.
        List<LauncherActivityInfo> list = mLauncherApps.getActivityList(packageName, user.getUser());
        ArrayList<LauncherActivityInfoCompat> result = new ArrayList<>(list.size());
        for (LauncherActivityInfo info : list) {
            result.add(new LauncherActivityInfoCompat(info));
        }
        return result;
    }

    /**
     * The launcher activity the intent starts, or null when the user has none. An intent without
     * component is resolved through the package manager first; when the activity found is not a
     * launcher activity, its app's first launcher activity is given.
     */
    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandleCompat user) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // Flags 0: plain resolution of the intent to a single activity.
            ResolveInfo ri = mPackageManager.resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null) {
                return null;
            }
            component = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        List<LauncherActivityInfo> list = mLauncherApps.getActivityList(component.getPackageName(), user.getUser());
        // Returns null when the user has no launcher activity in that package.
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (LauncherActivityInfo info : list) {
            if (component.equals(info.getComponentName())) {
                return new LauncherActivityInfoCompat(info);
            }
        }
        // Only an intent without a component falls back to the package's first launcher activity;
        // an explicit component that is not in the list gives null.
        return intent.getComponent() == null ? new LauncherActivityInfoCompat(list.get(0)) : null;
    }

    public void startActivityForProfile(ComponentName component, UserHandleCompat user, Rect sourceBounds, Bundle opts) {
        // The wrapped platform handle picks the profile the activity starts in.
        mLauncherApps.startMainActivity(component, user.getUser(), sourceBounds, opts);
    }

    public void addOnAppsChangedCallback(final OnAppsChangedCallbackCompat callback) {
        // Each call registers a separate platform callback that wraps the given one.
        mLauncherApps.registerCallback(new LauncherApps.Callback() {
            @Override
            public void onPackageRemoved(String packageName, UserHandle user) {
                callback.onPackageChanged(packageName, UserHandleCompat.fromUser(user), true);
            }

            @Override
            public void onPackageAdded(String packageName, UserHandle user) {
                callback.onPackageChanged(packageName, UserHandleCompat.fromUser(user), false);
            }

            @Override
            public void onPackageChanged(String packageName, UserHandle user) {
                callback.onPackageChanged(packageName, UserHandleCompat.fromUser(user), false);
            }

            @Override
            public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
                // Every package that becomes available is reported as not removed.
                for (String packageName : packageNames) {
                    callback.onPackageChanged(packageName, UserHandleCompat.fromUser(user), false);
                }
            }

            @Override
            public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
                // Packages going away only to be replaced are not reported; otherwise each one
                // counts as removed.
                if (!replacing) {
                    for (String packageName : packageNames) {
                        callback.onPackageChanged(packageName, UserHandleCompat.fromUser(user), true);
                    }
                }
            }
        });
    }
}
