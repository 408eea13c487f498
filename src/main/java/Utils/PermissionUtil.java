package Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.welrovan.sidebar.compat.SystemBarUtils;

/**
 * Starting activities from non-activity contexts, and the overlay / ROM checks the control centre
 * and the widgets make.
 */
public class PermissionUtil {

    /** From Android M on, drawing over other apps needs the user's grant. */
    public static boolean needsOverlayPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /** Starts an activity from any context; a missing activity shows a short message. */
    public static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-activity context without NEW_TASK throws, so the flag is
        // added only there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // SecurityException is caught too, for activities this app may not start.
            Toast.makeText(context, "No app can do this", Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens a system settings screen; if the device lacks it, the app's details page opens. */
    public static void startSettingsIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // The details intent goes through startActivity, so if it also fails a toast is shown
            // and there is no further fallback.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", context.getPackageName(), null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(context, details);
        }
    }

    /** The MIUI version number (e.g. 10 for "V10"), or -1 when not MIUI. */
    public static int getMiuiVersion() {
        return SystemBarUtils.getMiuiVersion();
    }

    /** The vendor ROM's version number; only MIUI is known, -1 otherwise. */
    public static int getRomVersion() {
        return getMiuiVersion();
    }

    /** Whether this app may draw over other apps. */
    public static boolean hasOverlayPermission(Context context) {
        // Settings.canDrawOverlays exists only from API 23; older devices are asked through
        // SystemBarUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return SystemBarUtils.canDrawOverlays(context);
    }

    /** Same as hasOverlayPermission: the battery widget asks before opening an overlay. */
    public static boolean hasDrawOverPermission(Context context) {
        return hasOverlayPermission(context);
    }

    public static boolean hasNavigationBar(Resources resources) {
        return SystemBarUtils.hasNavigationBar(resources);
    }

    public static int dpToPx(float dp, DisplayMetrics displayMetrics) {
        return SystemBarUtils.dpToPx(dp, displayMetrics);
    }
}
