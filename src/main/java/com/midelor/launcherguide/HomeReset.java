package com.midelor.launcherguide;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Lets the user choose the default home app. An app cannot set or clear the default itself:
 * from Android 10 it asks the system for the home role (the answer comes back to the activity
 * with request code 2101, RESULT_CANCELED when the user declined); otherwise, or when this app
 * already is the home app, the system's home-app settings open.
 */
public class HomeReset {
    /** Request code of the home-role request; LauncherSetting unchecks its switch on a cancel. */
    private static final int REQUEST_HOME_ROLE = 2101;

    /** Asks to become the default home app. */
    public static void start(Context context) {
        // RoleManager exists from Android 10, and a result needs an Activity; other contexts go to
        // the settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context instanceof Activity) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            // When the role is not offered or already held, a request would change nothing, so the
            // settings open instead.
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_HOME)
                    && !roleManager.isRoleHeld(RoleManager.ROLE_HOME)) {
                ((Activity) context).startActivityForResult(
                        roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME), REQUEST_HOME_ROLE);
                return;
            }
        }
        openHomeSettings(context);
    }

    /** The default-launcher switch changed: ask for the role, or let the user pick another home. */
    public static void reset(Context context) {
        // Already the default, the only choice left is another home app, which is made in
        // settings.
        if (isDefaultHome(context)) {
            openHomeSettings(context);
        } else {
            start(context);
        }
    }

    /** Leaving the launcher while it is the default: let the user pick another home app. */
    public static void resetHome(Context context) {
        openHomeSettings(context);
    }

    private static boolean isDefaultHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // True only when the resolved home activity belongs to this package.
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    private static void openHomeSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        // Falls back to the main settings where there is no home-settings screen.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        if (!(context instanceof Activity)) {
            // A non-activity context cannot start an activity without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no settings app to open
        }
    }
}
