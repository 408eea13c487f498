package com.midelor.util;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine helpers for the Java-written coroutine bodies; same work as the ones in LauncherUtils.
 */
public final class CoroutineUtils {

    private CoroutineUtils() {
    }

    /** A main-thread scope with a supervisor job, for a view or activity to delegate to. */
    public static CoroutineScope createScope() {
        // Delegates so both classes behave the same. Each call returns a new scope, which the
        // caller must cancel to stop its coroutines.
        return LauncherUtils.createScope();
    }

    /** Rethrows the exception held by a failed Kotlin Result; any other value passes. */
    public static void throwOnFailure(Object result) {
        LauncherUtils.throwOnFailure(result);
    }
}
