package com.welrovan.os14.launcher;

import android.content.Context;

/** The home-screen test helpers for tests in other packages. */
public final class LauncherTestAccess {

    private LauncherTestAccess() {
    }

    public static Launcher startLauncher(Context context) {
        return HomeScreenTest.startLauncher(context);
    }

    public static android.content.ComponentName installApp(Context context, String pkg, String label) {
        return HomeScreenTest.installApp(context, pkg, label);
    }

    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        HomeScreenTest.waitFor(done);
    }
}
