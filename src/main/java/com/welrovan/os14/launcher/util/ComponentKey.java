/*
 * Pairs an activity's component name with its user so the pair can serve as a key in hash maps and
 * sets: equals compares both parts with null-tolerant checks, and the hash is computed once, at
 * construction, from the same two parts.
 */
package com.welrovan.os14.launcher.util;

import android.content.ComponentName;

import com.welrovan.os14.launcher.compat.UserHandleCompat;

/**
 * An activity of a user: the key under which icons and titles are cached.
 */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandleCompat user;
    private final int mHashCode;

    public ComponentKey(ComponentName componentName, UserHandleCompat user) {
        this.componentName = componentName;
        this.user = user;
        // Caching the hash stays consistent with equals because both fields are final, and a null
        // part hashes as zero.
        mHashCode = java.util.Arrays.hashCode(new Object[]{componentName, user});
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        return java.util.Objects.equals(componentName, other.componentName) && java.util.Objects.equals(user, other.user);
    }

    @Override
    public String toString() {
        return componentName.flattenToString() + "#" + user;
    }
}
