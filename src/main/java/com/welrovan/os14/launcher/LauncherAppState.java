package com.welrovan.os14.launcher;

import android.content.Context;

/**
 * The launcher's process-wide objects: the model, the icon cache and the device profile.
 */
public class LauncherAppState {
    private static Context sContext;
    private static LauncherAppState INSTANCE;
    private static LauncherProvider sLauncherProvider;

    private final IconCache mIconCache;
    private final LauncherModel mModel;
    private DynamicGrid mDynamicGrid;

    /** Called by LauncherApplication before anything asks for the instance. */
    static void setApplicationContext(Context context) {
        // Keeps the application context rather than an activity, since the instance outlives
        // activities. Falls back to the given context when that is null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized, so two threads cannot each build an instance. Falls back to
     * LauncherApplication's context when setApplicationContext has not run yet, and throws when
     * neither is set.
     */
    public static synchronized LauncherAppState getInstance() {
        if (INSTANCE == null) {
            if (sContext == null) {
                sContext = LauncherApplication.getContext();
            }
            if (sContext == null) {
                throw new IllegalStateException("LauncherAppState used before the application started");
            }
            INSTANCE = new LauncherAppState();
        }
        return INSTANCE;
    }

    private LauncherAppState() {
        // The icon cache is built first because the model takes it.
        mIconCache = new IconCache(sContext);
        mModel = new LauncherModel(mIconCache);
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    /** The grid made by initDynamicGrid, or null before the launcher measured the display. */
    public DynamicGrid getDynamicGrid() {
        return mDynamicGrid;
    }

    /** Works out the device profile for the display sizes given (in pixels) and keeps it. */
    public DeviceProfile initDynamicGrid(Context context, int minWidth, int minHeight, int width, int height,
                                         int availableWidth, int availableHeight) {
        // Each call replaces the grid; getDynamicGrid returns only the latest one.
        mDynamicGrid = new DynamicGrid(context, minWidth, minHeight, width, height, availableWidth, availableHeight);
        return mDynamicGrid.getDeviceProfile();
    }

    static void setLauncherProvider(LauncherProvider provider) {
        sLauncherProvider = provider;
    }

    /** The running LauncherProvider of this process. */
    public static LauncherProvider getLauncherProvider() {
        // Null until setLauncherProvider has run.
        return sLauncherProvider;
    }
}
