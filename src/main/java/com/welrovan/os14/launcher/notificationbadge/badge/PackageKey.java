package com.welrovan.os14.launcher.notificationbadge.badge;

import android.content.ComponentName;
import android.content.Intent;

import com.welrovan.os14.launcher.ItemInfo;

import java.util.Objects;

/**
 * Identifies an app's badge by package name and user. The operators reuse one key as scratch
 * through updateFromItemInfo, so it is mutable; copies are made for storing.
 */
public class PackageKey {
    public String mPackageName;
    public Object mUser;

    public PackageKey(String packageName) {
        mPackageName = packageName;
    }

    public PackageKey(String packageName, Object user) {
        mPackageName = packageName;
        mUser = user;
    }

    /**
     * Points this key at the item's package and user. Returns false, and leaves the key unset,
     * when the item has no package (a folder, a widget or a URI shortcut).
     */
    public boolean updateFromItemInfo(ItemInfo info) {
        String packageName = null;
        Intent intent = info.getIntent();
        if (intent != null) {
            ComponentName cn = intent.getComponent();
            // An explicit component wins; an intent limited only by setPackage gives that package
            // instead.
            packageName = cn != null ? cn.getPackageName() : intent.getPackage();
        }
        if (packageName == null) {
            // The fields keep whatever they held before, so a reused scratch key must not be read
            // after false.
            return false;
        }
        mPackageName = packageName;
        // The user is copied too, so the same app in a work profile gets a key of its own.
        mUser = info.user;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PackageKey)) return false;
        PackageKey that = (PackageKey) o;
        // Both fields take part: one package under two users gives two different keys, and a null
        // user matches only a null user.
        return Objects.equals(mPackageName, that.mPackageName) && Objects.equals(mUser, that.mUser);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mPackageName, mUser);
    }
}
