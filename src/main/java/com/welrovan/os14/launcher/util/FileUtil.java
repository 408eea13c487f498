package com.welrovan.os14.launcher.util;

import android.os.Environment;

import com.welrovan.os14.launcher.LauncherApplication;

import java.io.File;

/**
 * Folders of the launcher on shared storage: the base folder "/launcher_ios14" (named in the font
 * scan summary) and its backups; and the theme store's folder of downloaded themes.
 */
public class FileUtil {
    private static final String BASE_FOLDER = "/launcher_ios14";

    public static String getBasePath() {
        return Environment.getExternalStorageDirectory().getPath() + BASE_FOLDER;
    }

    /** Each backup is a folder named by the user inside this one. */
    public static String getBaseBackupPath() {
        return getBasePath() + "/backup";
    }

    /**
     * The folder the theme store unzips themes into (StoragePaths.themeDir, as SimpleStoreActivity
     * sets it). Ends with a separator: callers append a theme folder or file name.
     */
    public static String getThemePath() {
        File dir = LauncherApplication.getContext().getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable. The storage root is
        // then used instead, giving <root>/.ThemePlay/.
        return (dir != null ? dir.getPath() : Environment.getExternalStorageDirectory().getPath()) + "/.ThemePlay/";
    }

    public static boolean isExistsFile(String path) {
        // A null path counts as not existing.
        return path != null && new File(path).exists();
    }
}
