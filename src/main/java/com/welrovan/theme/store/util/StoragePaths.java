/*
 * Small file-system helpers: best-effort deletion of a single file or a whole directory tree, and
 * checks that a path exists. Deletion errors are swallowed, so callers get no sign that anything
 * failed.
 */
package com.welrovan.theme.store.util;

import java.io.File;

import app.util.CommonUtils;

public class StoragePaths {


    public static String themeDir = "/.ThemePlay/";

    public static void deleteFile(String dir) {
        try {
            File file = new File(dir);
            file.delete();
        } catch (Exception e) {
            // EMPTY
        }
    }

    public static void deleteDir(String dir) {

        try {
            File f = new File(dir);

            if (!f.exists()) {
                return;
            }

            try {
                File[] files = new File(dir).listFiles();

                if (files != null) {

                    // Children are removed first because File.delete only removes empty
                    // directories; subdirectories recurse through deleteDir.
                    for (File child : files) {
                        if (child.isFile()) {
                            child.delete();
                        } else {
                            deleteDir(child.getAbsolutePath());
                        }
                    }

                }
            } catch (Exception e) {
                // EMPTY
            }

            // Runs even if listing the children failed, in which case a non-empty directory is
            // left in place.
            f.delete();
        } catch (Exception e) {
            // EMPTY
        }

    }



    /** True if a file or folder exists at path; false for null. */
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isPathValid(String path) {
        if (path == null) {
            return false;
        }

        // Null is rejected here, before the existence check is handed to CommonUtils.
        return CommonUtils.fileExists(path);
    }


}
