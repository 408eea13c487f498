package com.welrovan.os14.launcher.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backup and restore of the launcher's data (its databases and preference files) into
 * FileUtil.getBaseBackupPath()/NAME, plus window and drawing helpers used across the app.
 */
public class BackupUtil {
    /**
     * Backup and restore both go through these two folder names under the app's data directory, so
     * a backup always restores into the same places.
     */
    private static final String[] DATA_FOLDERS = {"databases", "shared_prefs"};

    /** Copies the databases and preference files into a new backup folder called name. */
    public static void backupData(Activity activity, String name) throws IOException {
        File target = new File(FileUtil.getBaseBackupPath(), name);
        // A backup folder that already exists under this name is reused, and files in it are
        // overwritten one by one.
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        File dataDir = new File(activity.getApplicationInfo().dataDir);
        for (String folder : DATA_FOLDERS) {
            File source = new File(dataDir, folder);
            // A folder the app has not created yet is skipped rather than treated as an error.
            if (source.isDirectory()) {
                copyDirectory(source, new File(target, folder));
            }
        }
    }

    /** Copies a backup folder's databases and preference files back over the current ones. */
    public static void restoreData(Activity activity, File backup) throws IOException {
        if (backup == null || !backup.isDirectory()) {
            throw new IOException("no backup at " + backup);
        }
        File dataDir = new File(activity.getApplicationInfo().dataDir);
        for (String folder : DATA_FOLDERS) {
            File source = new File(backup, folder);
            // A folder missing from the backup leaves the current one untouched. Current files
            // that the backup does not contain are kept as they are.
            if (source.isDirectory()) {
                copyDirectory(source, new File(dataDir, folder));
            }
        }
    }

    /** Deletes a folder and everything in it; false when something could not be deleted. */
    public static boolean deleteDirectory(String path) {
        return deleteRecursive(new File(path));
    }

    /**
     * Children go first because File.delete removes only empty folders. After a failure it keeps
     * going, so as much as possible is removed before it returns false.
     */
    private static boolean deleteRecursive(File file) {
        if (!file.exists()) {
            return true;
        }
        boolean ok = true;
        // listFiles gives null for a plain file, so a file is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= deleteRecursive(child);
            }
        }
        return file.delete() && ok;
    }

    private static void copyDirectory(File source, File target) throws IOException {
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File dest = new File(target, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, dest);
            } else {
                copyFile(child, dest);
            }
        }
    }

    private static void copyFile(File source, File target) throws IOException {
        // try-with-resources closes both streams even when a read or write throws. An existing
        // target is truncated before it is written.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Whether the device shows an on-screen navigation bar. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // The framework's own resource is looked up by name. A missing id comes back as 0, which
        // counts as no bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the framework defines no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Colours the status bar of a window. */
    public static void trySetNotificationBarColor(Window window, int color) {
        if (window == null) {
            return;
        }
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Colours the status bar above an action bar of the given height; from API 21 the window
     * draws the bar itself, so the height is not needed there.
     */
    public static void setWindowStatusBarColor(Window window, int color, int actionBarHeight) {
        trySetNotificationBarColor(window, color);
    }

    /**
     * Sets path to the rectangle with rounded corners: radii gives the 8 corner radii
     * (as Path.addRoundRect takes them), or null for the same radius on every corner.
     */
    public static void setRoundPath(Path path, RectF rect, float[] radii, float radius) {
        path.reset();
        if (radii != null) {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        path.close();
    }
}
