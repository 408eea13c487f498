package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.welrovan.os14.launcher.compat.UserHandleCompat;

/**
 * An icon on the desktop, in the dock or in a folder: an app or a shortcut intent.
 */
public class ShortcutInfo extends ItemInfo {
    /** The intent the icon starts. */
    public Intent intent;
    /** True when the icon was set by hand and is stored in the row (not the app's own icon). */
    boolean customIcon;
    /** True for built-in entries whose intent is a launcher uri rather than a component. */
    public boolean isUriShortcut;
    public boolean usingLowResIcon;
    public long firstInstallTime;
    private Bitmap mIcon;

    public ShortcutInfo() {
        itemType = LauncherSettings.BaseLauncherColumns.ITEM_TYPE_SHORTCUT;
    }

    /** A shortcut for an app of the drawer, with the app's title, icon and intent. */
    public ShortcutInfo(AppInfo info) {
        super(info);
        // The title is kept as a plain String, losing any styling. A null title stays null.
        title = info.title == null ? null : info.title.toString();
        // A new Intent, so changing this shortcut's intent leaves the app's intent untouched.
        intent = new Intent(info.intent);
        customIcon = false;
        firstInstallTime = info.firstInstallTime;
        usingLowResIcon = info.usingLowResIcon;
        mIcon = info.iconBitmap;
        itemType = LauncherSettings.BaseLauncherColumns.ITEM_TYPE_APPLICATION;
    }

    /** A shortcut for the component's launch activity, titled and drawn from the cache. */
    public ShortcutInfo(ComponentName component, IconCache iconCache) {
        itemType = LauncherSettings.BaseLauncherColumns.ITEM_TYPE_APPLICATION;
        intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The user must be set before updateIcon, because the cache lookup is made with it.
        user = UserHandleCompat.myUserHandle();
        updateIcon(iconCache);
    }

    /** A copy of info (place, title, intent, icon) for showing it elsewhere. */
    public ShortcutInfo(Context context, ShortcutInfo info) {
        // The intent is copied and the title rebuilt, but the icon bitmap is shared by reference
        // with info.
        super(info);
        title = info.title == null ? null : info.title.toString();
        intent = info.intent == null ? null : new Intent(info.intent);
        customIcon = info.customIcon;
        isUriShortcut = info.isUriShortcut;
        usingLowResIcon = info.usingLowResIcon;
        firstInstallTime = info.firstInstallTime;
        mIcon = info.mIcon;
    }

    /**
     * Once an icon is set here, getIcon stops going to the cache until it is set back to null.
     */
    public void setIcon(Bitmap b) {
        mIcon = b;
    }

    /** The icon; an icon not yet set is taken from the cache. */
    public Bitmap getIcon(IconCache iconCache) {
        if (mIcon == null) {
            updateIcon(iconCache);
        }
        return mIcon;
    }

    /** Takes title and icon from the cache, unless the icon was set by hand. */
    public void updateIcon(IconCache iconCache) {
        // Hand-set and uri icons are never replaced from the cache. Only a missing one falls back
        // to the user's default icon.
        if (customIcon || isUriShortcut) {
            if (mIcon == null) {
                mIcon = iconCache.getDefaultIcon(user);
            }
            return;
        }
        iconCache.getTitleAndIcon(this, intent, user, usingLowResIcon);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    /** The package the intent starts, or "" when it names none (a link). */
    public String getPackageName() {
        if (intent == null) {
            return "";
        }
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName();
        }
        return intent.getPackage() == null ? "" : intent.getPackage();
    }

    /** The activity class the intent starts, or "" when it names none. */
    public String getClassName() {
        if (intent == null || intent.getComponent() == null) {
            return "";
        }
        return intent.getComponent().getClassName();
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherSettings.BaseLauncherColumns.TITLE, title == null ? null : title.toString());
        // The intent is stored as a URI string (toUri(0)). A null title or intent writes a null
        // column.
        values.put(LauncherSettings.BaseLauncherColumns.INTENT, intent == null ? null : intent.toUri(0));
        // A shortcut's icon is its own (no app to take it from), so it is stored like a custom one.
        if (customIcon || (itemType == LauncherSettings.BaseLauncherColumns.ITEM_TYPE_SHORTCUT && mIcon != null)) {
            values.put(LauncherSettings.BaseLauncherColumns.ICON_TYPE, LauncherSettings.BaseLauncherColumns.ICON_TYPE_BITMAP);
            writeBitmap(values, mIcon);
        } else {
            values.put(LauncherSettings.BaseLauncherColumns.ICON_TYPE, LauncherSettings.BaseLauncherColumns.ICON_TYPE_RESOURCE);
        }
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + " intent=" + intent + " id=" + id + " type=" + itemType
                + " container=" + container + " screen=" + screenId + " cellX=" + cellX + " cellY=" + cellY
                + " spanX=" + spanX + " spanY=" + spanY + " user=" + user + ")";
    }
}
