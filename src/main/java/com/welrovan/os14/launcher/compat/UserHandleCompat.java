package com.welrovan.os14.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * Wraps the {@link UserHandle} of a profile; items keep one to tell which user's app they start.
 */
public class UserHandleCompat {
    private final UserHandle mUser;

    private UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    /** The user this process runs as. */
    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    static UserHandleCompat fromUser(UserHandle user) {
        // Null in gives null out, so both factories only ever wrap a non-null handle.
        return user == null ? null : new UserHandleCompat(user);
    }

    UserHandle getUser() {
        return mUser;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the wrapped handles, so separate wrappers of one user are equal.
        return other instanceof UserHandleCompat && mUser.equals(((UserHandleCompat) other).mUser);
    }

    /** Same as the wrapped handle's hash, which is stored for hidden apps. */
    @Override
    public int hashCode() {
        return mUser.hashCode();
    }

    @Override
    public String toString() {
        return mUser.toString();
    }
}
