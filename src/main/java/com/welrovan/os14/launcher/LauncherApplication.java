package com.welrovan.os14.launcher;

import android.app.Application;
import android.content.Context;

import com.example.search.AppProvider;
import com.example.search.InstalledAppsProvider;
import com.example.search.model.AppInfo2;

import java.io.File;
import java.util.ArrayList;

/**
 * The launcher's Application: keeps the application context for code without one.
 */
public class LauncherApplication extends Application implements AppProvider {
    /** True for a desktop-only layout without app drawer; the items then live in desktop_* tables. */
    public static boolean DISABLE_ALL_APPS = false;
    /** Folder under which the launcher keeps its own files (e.g. cropped icons). */
    public static String ROOT_PATH;

    private static Context sContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the content providers start, which runs before onCreate.
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder is used instead.
        File root = getExternalFilesDir(null);
        ROOT_PATH = (root != null ? root : getFilesDir()).getAbsolutePath();
        // Hands the context on before the first getInstance; getInstance would otherwise fall back
        // to getContext.
        LauncherAppState.setApplicationContext(sContext);
        com.midelor.util.NetworkHelper.init(this);
    }

    public static Context getContext() {
        return sContext;
    }

    /** The installed apps, for the search screen and the control centre. */
    @Override
    public ArrayList<AppInfo2> getAllApps() {
        // A new provider is made on each call, so the list is built afresh every time and nothing
        // is cached here.
        return new InstalledAppsProvider(this).getAllApps();
    }

    @Override
    public ArrayList<AppInfo2> getRecentApps() {
        return new InstalledAppsProvider(this).getRecentApps();
    }
}
