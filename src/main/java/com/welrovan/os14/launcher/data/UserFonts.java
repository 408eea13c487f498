package com.welrovan.os14.launcher.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fonts the user can pick in settings ("pref_theme_select_font").
 * A font is stored as "NAME;STYLE;SOURCE;PACKAGE;PATH;": SOURCE "system" names a built-in family
 * (DEFAULT, SANS_SERIF, SERIF, MONOSPACE), "package" a font file in an installed app's assets,
 * "file" a font file in the launcher's folder on storage. The default is
 * "DEFAULT;NORMAL;system;null;null;".
 * ScanAvailablePkg looks through the installed apps' assets and the launcher folder for font
 * files on a worker thread and saves what it found; the handler gets msg.arg1 1 (package being
 * scanned, PkgName), 2 (number of packages with fonts so far, PkgCount) and 3 (done; isSave when
 * the list was saved), msg.obj being a WorkerArgs.
 */
public class UserFonts {
    /** Scanned fonts, one entry per line. */
    public static final String PREF_USER_FONTS = "pref_user_fonts";
    public static final String SOURCE_SYSTEM = "system";
    public static final String SOURCE_PACKAGE = "package";
    public static final String SOURCE_FILE = "file";

    private static UserFonts sInstance;
    /**
     * The font value last resolved; sCachedTypeface holds its result, including a null result.
     */
    private static String sCachedValue;
    private static Typeface sCachedTypeface;

    /**
     * Volatile because the worker reads it in its loop while another thread sets it.
     */
    private volatile boolean mStop;
    private Thread mWorker;

    public static class WorkerArgs {
        public String PkgName;
        public int PkgCount;
        public boolean isSave;
    }

    public static synchronized UserFonts GetInstance() {
        if (sInstance == null) {
            sInstance = new UserFonts();
        }
        return sInstance;
    }

    /** Stops a running scan and drops the instance. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.StopScaning();
            sInstance = null;
        }
    }

    public void StopScaning() {
        mStop = true;
    }

    public void ScanAvailablePkg(Context context, Handler handler) {
        StopScaning();
        // The application context is what the worker thread keeps, not the caller's context.
        final Context appContext = context.getApplicationContext();
        mStop = false;
        mWorker = new Thread(() -> scan(appContext, handler), "UserFontsScan");
        mWorker.start();
    }

    private void scan(Context context, Handler handler) {
        ArrayList<String> fonts = new ArrayList<>();
        int pkgCount = 0;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            if (mStop) {
                break;
            }
            // Progress is reported for every package, system ones included, before those are
            // skipped.
            send(handler, 1, app.packageName, pkgCount, false);
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            boolean found = false;
            try {
                Context pkgContext = context.createPackageContext(app.packageName, 0);
                // Looks in assets/fonts and in the assets root; the stored path is relative to
                // assets, e.g. "fonts/Foo.ttf" or "Foo.ttf".
                for (String folder : new String[]{"fonts", ""}) {
                    String[] names = pkgContext.getAssets().list(folder);
                    if (names == null) {
                        continue;
                    }
                    for (String name : names) {
                        if (isFontFile(name)) {
                            String path = folder.isEmpty() ? name : folder + "/" + name;
                            fonts.add(entry(stripExtension(name), SOURCE_PACKAGE, app.packageName, path));
                            found = true;
                        }
                    }
                }
            } catch (Exception e) {
                // an app whose assets cannot be read has no fonts for us
            }
            // Counts packages, not fonts: a package with three font files adds one.
            if (found) {
                pkgCount++;
                send(handler, 2, app.packageName, pkgCount, false);
            }
        }
        if (!mStop) {
            File[] files = new File(FileUtil.getBasePath()).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && isFontFile(file.getName())) {
                        // The literal "null" fills the package field, as in the default value.
                        fonts.add(entry(stripExtension(file.getName()), SOURCE_FILE, "null", file.getAbsolutePath()));
                    }
                }
            }
        }
        boolean saved = false;
        // A stopped scan saves nothing and keeps the previous list; a finished scan that found no
        // fonts saves an empty string.
        if (!mStop) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(PREF_USER_FONTS, TextUtils.join("\n", fonts)).apply();
            saved = true;
        }
        // The done message is sent even after a stop, with isSave false.
        send(handler, 3, null, pkgCount, saved);
    }

    private static void send(Handler handler, int what, String pkgName, int count, boolean isSave) {
        // With no handler the scan still runs and saves, just without progress messages.
        if (handler == null) {
            return;
        }
        WorkerArgs args = new WorkerArgs();
        args.PkgName = pkgName;
        args.PkgCount = count;
        args.isSave = isSave;
        Message msg = handler.obtainMessage();
        msg.arg1 = what;
        msg.obj = args;
        handler.sendMessage(msg);
    }

    /**
     * Case-insensitive: "Foo.TTF" and "Foo.otf" both count.
     */
    private static boolean isFontFile(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".ttf") || lower.endsWith(".otf");
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name such as ".ttf" whole instead of leaving an empty name.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * E.g. ("Foo", "package", "com.example", "fonts/Foo.ttf") gives
     * "Foo;NORMAL;package;com.example;fonts/Foo.ttf;". Scanned fonts are always NORMAL.
     */
    private static String entry(String name, String source, String pkg, String path) {
        return name + ";NORMAL;" + source + ";" + pkg + ";" + path + ";";
    }

    /** The fonts the last scan saved, each as a stored font value. */
    public static List<String> getSavedFonts(Context context) {
        ArrayList<String> list = new ArrayList<>();
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER_FONTS, "");
        // An empty preference splits into one empty line, which is skipped, so the list is empty.
        for (String line : saved.split("\n")) {
            if (!line.isEmpty()) {
                list.add(line);
            }
        }
        return list;
    }

    /**
     * The typeface of the chosen font; null for the default font (nothing to change) or when
     * the font can no longer be loaded.
     */
    public static synchronized Typeface getTypefaceFromPref(Context context) {
        String value = SettingData.getThemeSelectFont(context);
        // TextUtils.equals treats two nulls as equal, so a null value returns the cached result as
        // well.
        if (TextUtils.equals(value, sCachedValue)) {
            return sCachedTypeface;
        }
        Typeface typeface = null;
        // String.split drops the trailing empty field, so the default value splits into exactly 5
        // parts.
        String[] parts = value == null ? new String[0] : value.split(";");
        if (parts.length >= 3) {
            try {
                switch (parts[2]) {
                    case SOURCE_SYSTEM:
                        typeface = systemTypeface(parts[0]);
                        // Only DEFAULT with NORMAL gives null, so callers keep their own typeface;
                        // DEFAULT with another style still returns DEFAULT so the style can apply.
                        if (typeface == Typeface.DEFAULT && "NORMAL".equals(parts[1])) {
                            typeface = null;
                        }
                        break;
                    case SOURCE_PACKAGE:
                        if (parts.length >= 5) {
                            // An app that has since been uninstalled throws here; the catch turns
                            // that into null.
                            Context pkgContext = context.createPackageContext(parts[3], 0);
                            typeface = Typeface.createFromAsset(pkgContext.getAssets(), parts[4]);
                        }
                        break;
                    case SOURCE_FILE:
                        // A deleted font file gives null rather than an attempt to load it.
                        if (parts.length >= 5 && new File(parts[4]).exists()) {
                            typeface = Typeface.createFromFile(parts[4]);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                typeface = null;
            }
        }
        // Failures are cached too: a font that failed to load is not tried again until the chosen
        // value changes.
        sCachedValue = value;
        sCachedTypeface = typeface;
        return typeface;
    }

    /** The Typeface style constant of the chosen font (NORMAL, BOLD, ITALIC, BOLD_ITALIC). */
    public static int getTypefaceStyleFromPref(Context context) {
        String value = SettingData.getThemeSelectFont(context);
        String[] parts = value == null ? new String[0] : value.split(";");
        // Read fresh on every call, not cached; a missing or unknown style means NORMAL.
        String style = parts.length >= 2 ? parts[1] : "NORMAL";
        switch (style) {
            case "BOLD":
                return Typeface.BOLD;
            case "ITALIC":
                return Typeface.ITALIC;
            case "BOLD_ITALIC":
                return Typeface.BOLD_ITALIC;
            default:
                return Typeface.NORMAL;
        }
    }

    /**
     * Any unknown name, "DEFAULT" included, maps to Typeface.DEFAULT.
     */
    private static Typeface systemTypeface(String name) {
        switch (name) {
            case "SANS_SERIF":
                return Typeface.SANS_SERIF;
            case "SERIF":
                return Typeface.SERIF;
            case "MONOSPACE":
                return Typeface.MONOSPACE;
            default:
                return Typeface.DEFAULT;
        }
    }
}
