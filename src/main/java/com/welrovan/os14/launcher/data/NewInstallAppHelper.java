package com.welrovan.os14.launcher.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.welrovan.os14.launcher.LauncherApplication;

/**
 * The "new" mark of an app icon (a small blue dot at its corner, as iOS marks a freshly installed
 * app): shown for an app installed after the launcher until the user first opens it
 * (DrawerSortByFavoriteManager records the launches).
 */
public class NewInstallAppHelper {
    private static final int DOT_COLOR = Color.parseColor("#FF0A84FF");
    private static NewInstallAppHelper sInstance;

    /**
     * A value below zero means the launcher's install time has not been read yet; it is read once,
     * then kept for the life of the process.
     */
    private long mLauncherInstallTime = -1;
    private Bitmap mNewDot;

    private NewInstallAppHelper() {
    }

    public static synchronized NewInstallAppHelper getInstance() {
        if (sInstance == null) {
            sInstance = new NewInstallAppHelper();
        }
        return sInstance;
    }

    /** The mark to draw on the app's icon, or null when the app is not new. */
    public Bitmap isNewInstallApp(ComponentName component, long firstInstallTime) {
        Context context = LauncherApplication.getContext();
        if (context == null || component == null || firstInstallTime <= 0) {
            return null;
        }
        if (mLauncherInstallTime < 0) {
            try {
                mLauncherInstallTime = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                // If the launcher's own package cannot be found, every app counts as installed
                // before it, so no app ever gets the mark.
                mLauncherInstallTime = Long.MAX_VALUE;
            }
        }
        // Apps installed at the same moment as the launcher, or earlier, are never new.
        if (firstInstallTime <= mLauncherInstallTime) {
            return null;
        }
        if (DrawerSortByFavoriteManager.getInstance(context).hasLaunched(component)) {
            return null;
        }
        return getNewDot(context);
    }

    private Bitmap getNewDot(Context context) {
        if (mNewDot == null) {
            // 8 dp, at least 1 px: at density 2.75 this gives 22 px, at 0.5 it gives 4 px.
            int size = Math.max(1, Math.round(8 * context.getResources().getDisplayMetrics().density));
            Bitmap dot = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(DOT_COLOR);
            new Canvas(dot).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // Built once and shared: every new app gets this same bitmap, so callers must not draw
            // into it.
            mNewDot = dot;
        }
        return mNewDot;
    }
}
