package com.welrovan.editlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the icons and names the user gave apps in the edit dialog with "apply in drawer": an icon
 * as a PNG file per app (files/edit_icons/PACKAGE_CLASS.png), a name in the preferences
 * "edit_icon_titles" under "PACKAGE/CLASS".
 */
public class IconEditHelper {
    private static final String ICON_DIR = "edit_icons";
    private static final String TITLE_PREFS = "edit_icon_titles";

    private static IconEditHelper sInstance;
    private static Context sContext;

    private IconEditHelper(Context context) {
        // The context is kept in a static field so the static saveIcon can use it; nothing else
        // sets it.
        sContext = context;
    }

    public static synchronized IconEditHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context is preferred so the singleton does not hold on to an
            // activity.
            sInstance = new IconEditHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private static File iconFile(String packageName, String className) {
        // The name joins package and class with "_", so each activity of an app has its own file.
        return new File(new File(sContext.getFilesDir(), ICON_DIR), packageName + "_" + className + ".png");
    }

    /** Forgets the app's own icon, so its normal icon shows again. */
    public void resetIcon(String packageName, String className) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return;
        }
        File file = iconFile(packageName, className);
        if (file.exists()) {
            file.delete();
        }
    }

    /** Keeps the name for the app; false (nothing kept) when the app is not named by package and class. */
    public boolean saveTitle(Context context, String packageName, String className, String title) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(TITLE_PREFS, Context.MODE_PRIVATE);
        // commit writes at once and reports whether the name was stored.
        return prefs.edit().putString(packageName + "/" + className, title).commit();
    }

    /** Keeps the icon for the app (getInstance must have been called once before). */
    public static void saveIcon(Bitmap bitmap, String packageName, String className) {
        if (sContext == null || bitmap == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return;
        }
        File file = iconFile(packageName, className);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The edit_icons folder is created on the first save.
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Write errors are only logged; the caller is not told the icon was not kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
