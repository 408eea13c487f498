/*
 * Holds one launchable activity for the drawer: its component, launch intent, icon, install time
 * and user, on top of the ItemInfo fields. Two constructors fill it, from a package-manager
 * ResolveInfo for the launcher's own user or from a LauncherActivityInfoCompat of a given user.
 * Both constructors mark the item as outside any container and let IconCache fill in the title and
 * icon. toComponentKey pairs the component with the user.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.util.ComponentKey;

/**
 * A launchable activity as the app drawer shows it.
 */
public class AppInfo extends ItemInfo {
    /** The intent that starts the activity. */
    public Intent intent;
    public Bitmap iconBitmap;
    public boolean usingLowResIcon;
    public ComponentName componentName;
    /**
     * Milliseconds since the epoch; the drawer's newest-first sort orders apps by it.
     */
    public long firstInstallTime;
    /** Marks the drawer's built-in entries (tools, folders to create); 0 for a real app. */
    public int specialTag;

    public AppInfo() {
        itemType = LauncherSettings.BaseLauncherColumns.ITEM_TYPE_APPLICATION;
    }

    /** An app found through the package manager, with its title and icon from the cache. */
    public AppInfo(ResolveInfo info, IconCache iconCache) {
        this();
        // The component is the activity class inside its application's package. setActivity then
        // gives it a MAIN/LAUNCHER intent that starts a new task, resetting that task if needed.
        componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
        container = ItemInfo.NO_ID;
        setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            PackageManager pm = LauncherApplication.getContext().getPackageManager();
            // A package that cannot be looked up gets install time 0, so under newest-first it
            // sorts after every app with a real time.
            firstInstallTime = pm.getPackageInfo(componentName.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            firstInstallTime = 0;
        }
        // This constructor always uses the launcher's own user.
        user = UserHandleCompat.myUserHandle();
        iconCache.getTitleAndIcon(this, info);
    }

    /** An app of the given user, found through LauncherApps. */
    public AppInfo(LauncherActivityInfoCompat info, UserHandleCompat user, IconCache iconCache) {
        this();
        componentName = info.getComponentName();
        container = ItemInfo.NO_ID;
        firstInstallTime = info.getFirstInstallTime();
        iconCache.getTitleAndIcon(this, info, false);
        intent = makeLaunchIntent(info);
        this.user = user;
    }

    /**
     * Builds the same MAIN/LAUNCHER intent with the same flags that setActivity sets.
     */
    static Intent makeLaunchIntent(LauncherActivityInfoCompat info) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(info.getComponentName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /**
     * Replaces any earlier intent and sets itemType back to an application.
     */
    final void setActivity(ComponentName className, int launchFlags) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
        itemType = LauncherSettings.BaseLauncherColumns.ITEM_TYPE_APPLICATION;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public ComponentKey toComponentKey() {
        return new ComponentKey(componentName, user);
    }

    @Override
    public String toString() {
        return "ApplicationInfo(title=" + title + " id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screenId + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX
                + " spanY=" + spanY + " user=" + user + ")";
    }
}
