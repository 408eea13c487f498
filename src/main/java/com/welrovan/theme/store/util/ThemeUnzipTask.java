package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a downloaded theme zip into its theme folder, then tells the store that a theme was
 * installed (broadcast "com.welrovan.themeaction_installed_theme" to this package).
 */
public class ThemeUnzipTask extends AsyncTask<Void, Void, Boolean> {
    private final String zipPath;
    private final String outDir;
    private final Context context;

    public ThemeUnzipTask(String zipPath, String outDir, Context context) {
        this.zipPath = zipPath;
        this.outDir = outDir;
        // Keeps the application context, so a running task holds no activity. With a null context
        // the broadcast is skipped.
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The folder is made only for a file the zip holds: a download that is no zip (an error
        // page, an empty file) leaves no theme behind.
        File out = new File(outDir);
        String outCanonical;
        try {
            // The trailing separator makes the prefix test match whole folder names: "/x/theme"
            // alone would also admit "/x/theme2/a".
            outCanonical = out.getCanonicalPath() + File.separator;
        } catch (IOException e) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            boolean extracted = false;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(out, entry.getName());
                // Entries that would land outside the theme folder are skipped.
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(target)) {
                    int n;
                    // read returns -1 at the end of the current entry, not of the zip, so this
                    // copies exactly one file.
                    while ((n = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
                // Only file entries count: a zip holding only folders, or only skipped entries,
                // returns false.
                extracted = true;
            }
            return extracted;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok && context != null) {
            // The explicit package keeps the broadcast inside this app.
            context.sendBroadcast(new Intent("com.welrovan.themeaction_installed_theme")
                    .setPackage(context.getPackageName()));
        }
    }
}
