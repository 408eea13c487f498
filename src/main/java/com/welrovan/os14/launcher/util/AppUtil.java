package com.welrovan.os14.launcher.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.ad.billing.PrimeHelper;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.hideapps.App;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Static helpers for intents, installed packages, the premium state and small app actions.
 */
public class AppUtil {
    private static final String TAG = "AppUtil";
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    /**
     * Builds an internal launcher-action shortcut: action VIEW on the URI "pkg://host" (for
     * example "com.welrovan.os14.launcher://battery"), limited to that package. The launcher
     * recognises it by the scheme being its own package name and acts on the host.
     */
    public static Intent getIntentURI(String packageName, String host) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName + "://" + host));
        // Limiting the intent to that package means only that package can resolve it.
        intent.setPackage(packageName);
        return intent;
    }

    /**
     * A launcher intent for the given activity. The built-in library entries use class names such
     * as "launcher_setting" and "theme", which their click handlers look for.
     */
    public static Intent getIntent(String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        // setFlags replaces any flags rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * Premium check: true only once the user has bought or subscribed to premium (the
     * "is_purchased" / "is_subscribed" flags PrimeHelper writes). Unpaid by default.
     */
    public static boolean isFeatureUnlock(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Either flag unlocks; both missing means unpaid.
        return pref.getBoolean("is_purchased", false) || pref.getBoolean("is_subscribed", false);
    }

    /**
     * Whether ads and premium nudges are removed: only for paying users. Unpaid by default.
     */
    public static boolean isPrimeAdRemove(Context context) {
        return isFeatureUnlock(context);
    }

    /**
     * Opens the store page of the package: the Play Store app when present, else the web page.
     */
    public static void gotoGooglePlay(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Play Store is named only when it is installed; otherwise any app that handles market
        // links may open it.
        if (isInstalledPackage(context, GOOGLE_PLAY_PACKAGE)) {
            market.setPackage(GOOGLE_PLAY_PACKAGE);
        }
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            // No app takes market links, so the store's web page is opened in a browser instead.
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // Neither a store app nor a browser is available.
                Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Launch intent of the default gallery app, or null when there is none. */
    public static Intent getGalleryIntent(PackageManager pm) {
        return launchIntentForSelector(pm, Intent.CATEGORY_APP_GALLERY);
    }

    /** Launch intent of the default calendar app, or null when there is none. */
    public static Intent getCalenderIntent(PackageManager pm) {
        return launchIntentForSelector(pm, Intent.CATEGORY_APP_CALENDAR);
    }

    /** Launch intent of the app that takes still pictures, or null when there is none. */
    public static Intent getCameraIntent(PackageManager pm) {
        // The camera has no app category, so the still-image action is resolved and that app's
        // launch intent is used.
        ResolveInfo info = pm.resolveActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), 0);
        return launchIntentForResolved(pm, info);
    }

    /** Launch intent of the default email app, or null when there is none. */
    public static Intent getEmailIntent(PackageManager pm) {
        return launchIntentForSelector(pm, Intent.CATEGORY_APP_EMAIL);
    }

    /**
     * Launch intent of the default music app; when none resolves, the music selector intent
     * itself, so the result is never null.
     */
    public static Intent getMusicIntent(PackageManager pm) {
        Intent launch = launchIntentForSelector(pm, Intent.CATEGORY_APP_MUSIC);
        return launch != null ? launch
                : Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
    }

    /** Launcher intent of the Google Play Store app. */
    public static Intent getGPIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(GOOGLE_PLAY_PACKAGE);
        return intent;
    }

    private static Intent launchIntentForSelector(PackageManager pm, String category) {
        // A main selector intent resolves to the default app of the category.
        Intent selector = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, category);
        return launchIntentForResolved(pm, pm.resolveActivity(selector, 0));
    }

    private static Intent launchIntentForResolved(PackageManager pm, ResolveInfo info) {
        if (info == null || info.activityInfo == null || TextUtils.isEmpty(info.activityInfo.packageName)
                || "android".equals(info.activityInfo.packageName)) {
            // "android" is the system chooser, shown when no single default exists.
            return null;
        }
        // Null as well when the resolved package has no launcher activity.
        return pm.getLaunchIntentForPackage(info.activityInfo.packageName);
    }

    public static boolean isInstalledPackage(Context context, String packageName) {
        // Null or empty names count as not installed, without asking the package manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Parses a stored app list into component names. The list is the JSON array of App entries
     * the app pickers return; a plain "a/b;c/d;" list of flattened names is read too.
     */
    public static ArrayList<ComponentName> getComponentNameList(Context context, String apps) {
        ArrayList<ComponentName> result = new ArrayList<>();
        if (TextUtils.isEmpty(apps)) {
            return result;
        }
        ArrayList<App> list = null;
        try {
            // The plain "a/b;c/d;" form is not valid JSON and throws, which leads to the
            // plain-list branch below.
            list = new Gson().fromJson(apps, new TypeToken<ArrayList<App>>() {
            }.getType());
        } catch (Exception e) {
            list = null;
        }
        // A null list, from bad JSON or the JSON text "null", is read as the plain list.
        if (list != null) {
            for (App app : list) {
                if (app == null || app.getComponentName() == null) continue;
                // unflattenFromString gives null for a name with no slash, and that entry is
                // skipped.
                ComponentName cn = ComponentName.unflattenFromString(app.getComponentName());
                if (cn != null) {
                    result.add(cn);
                }
            }
        } else {
            // "a/b;c/d;" splits into "a/b" and "c/d"; the trailing empty part is dropped by split.
            for (String part : apps.split(";")) {
                // Trimmed so that spaces around the names do no harm.
                ComponentName cn = ComponentName.unflattenFromString(part.trim());
                if (cn != null) {
                    result.add(cn);
                }
            }
        }
        return result;
    }

    /**
     * Offers premium to an unpaid user at most once per 12 hours. Returns true when the offer was
     * shown (then the caller shows no other premium screen), false for paying users or when it is
     * not yet time.
     */
    public static boolean showPremiumDialog(final Activity activity, ViewGroup parent) {
        if (activity == null || isFeatureUnlock(activity)) {
            return false;
        }
        // The key under which the interval check keeps its time for this offer.
        if (!PrimeHelper.isIntervalElapsed(activity, "pref_show_premium_dialog_times")) {
            return false;
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(R.string.premium_dialog_title);
        dialog.setMessage(R.string.premium_dialog_message);
        dialog.setPositiveButton(R.string.premium_dialog_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PrimeHelper.openPrimeFeatures(activity);
            }
        });
        dialog.setNegativeButton(R.string.premium_dialog_later, null);
        if (parent != null) {
            // Shown after the current layout pass of the screen it belongs to.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                }
            });
        } else {
            dialog.show();
        }
        // True even when the posted dialog is later skipped because the activity was finishing.
        return true;
    }

    /**
     * Whether the user came from an older version: the stored primary version is below 38, or,
     * before that key exists, the app was updated rather than freshly installed.
     */
    public static boolean isOldUser(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (pref.contains("key_primary_version")) {
            // A missing version reads as 0, but this line runs only when the key exists.
            return pref.getInt("key_primary_version", 0) < 38;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Equal install and update times mean the app was never updated, so the user is new.
            return info.firstInstallTime != info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Counts how often the launcher settings were opened.
     */
    public static void onOpenSetting(Activity activity) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        // apply() writes in the background; the new count is readable at once from the same
        // preferences.
        pref.edit().putInt("pref_open_setting_times", pref.getInt("pref_open_setting_times", 0) + 1).apply();
    }

    /**
     * Starts the given activity in a new task; a missing or protected activity shows a toast.
     */
    public static void openPackageAndClassname(Context context, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        // addFlags keeps any flags already set, unlike setFlags in getIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "Unable to launch " + packageName + "/" + className, e);
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the share sheet with a link to this app's store page.
     */
    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_app_title));
        // Starting from a non-activity context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Sets the system wallpaper from a drawable of the given (possibly another package's)
     * resources. Returns whether it was set.
     */
    public static boolean setWallpaperByResId(Context context, Resources res, int resId) {
        // Try-with-resources closes the stream on both success and failure.
        try (InputStream in = res.openRawResource(resId)) {
            WallpaperManager.getInstance(context).setStream(in);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Unable to set wallpaper " + resId, e);
            return false;
        }
    }
}
