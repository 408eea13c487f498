/*
 * Static helpers for system bars and overlay checks: reading status and navigation bar heights
 * from the framework's "android" dimen resources, deciding whether a navigation bar is present,
 * reading a MIUI version number through getprop, checking the overlay app op by reflection,
 * converting dp to pixels, and coloring the status bar. getNavigationBarHeight depends on
 * hasNavigationBar, and the overlay classes read the two flags and the height helpers when they
 * size their windows. The only shared mutable state is the cached MIUI version.
 */
package com.welrovan.sidebar.compat;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class SystemBarUtils {
    /**
     * When true, the overlay windows in this package add FLAG_TRANSLUCENT_NAVIGATION and
     * FLAG_DIM_BEHIND to their flags, which is what lets their dimAmount take effect.
     */
    public static final boolean useFullscreenFlags = true;
    /**
     * True from API 25 (N_MR1) upward; ScreenFilterOverlay uses it to move off TYPE_TOAST.
     */
    public static final boolean isNougatOrLater = Build.VERSION.SDK_INT >= 25;
    /**
     * -1 means not read yet. Only a successful parse is stored, so a failed read runs getprop
     * again on the next call.
     */
    static int miuiVersionCache = -1;

    /**
     * Calls the hidden checkOp through reflection with the calling uid and this package. Any
     * reflection or invoke failure falls through to true, so only an explicit mode other than
     * MODE_ALLOWED gives false.
     */
    public static boolean canDrawOverlays(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class clazz = AppOpsManager.class;
            Method dispatchMethod = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // 24 is the hidden app op code for drawing over other apps
            int mode = (Integer)dispatchMethod.invoke(appOpsManager, 24, Binder.getCallingUid(), context.getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED)
                return false;
        }catch (Exception e){}
        return true;
    }

    public static int getMiuiVersion() {
        if (miuiVersionCache != -1) {
            return miuiVersionCache;
        }

        String line = null;
        BufferedReader input = null;
        try {
            // Runs getprop as a child process and reads just the first line of its output.
            java.lang.Process p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            line = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }

        if (line != null) {
            try {
                // Drops the first character before parsing, so an output such as V12 gives 12. An
                // empty line or a non-numeric rest throws, is swallowed, and -1 is returned
                // without caching.
                return miuiVersionCache = Integer.parseInt(line.substring(1));
            } catch (Exception e) {

            }
        }

        return -1;
    }

    public static int getNavigationBarHeight(Resources resources) {
        int navigationBarHeight = 0;
        try {
            // Meizu devices report no navigation bar height at all, before any resource lookup.
            if (android.text.TextUtils.equals("Meizu", android.os.Build.BRAND)) {
                return 0;
            }

            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // A zero id means the framework defines no such dimen, so the height stays 0.
            if (id > 0) {
                if (hasNavigationBar(resources)) {
                    navigationBarHeight = resources.getDimensionPixelSize(id);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return navigationBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean hasNavigationBar(Resources resources) {
        // Starts from the framework's config_showNavigationBar flag, or false when that resource
        // is absent.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }

        if (android.text.TextUtils.equals("Meizu", android.os.Build.BRAND)) {
            return false;
        }

        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys property overrides the config: "1" forces no bar, "0" forces a
            // bar, and any other value or a reflection failure keeps the config value.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {

        }

        return hasNav;
    }

    public static int dpToPx(float dp, DisplayMetrics displayMetrics) {
        // Rounds to the nearest pixel, so 16dp at density 2.0 gives 32.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    public static void setStatusBarColor(Window window, int color, int padding) {
        // Before Lollipop, padding pushes the content below the bar. From Lollipop on, padding is
        // ignored and the color goes to both the status and navigation bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup viewGroup = ((ViewGroup) window.findViewById(android.R.id.content));
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // The window's context must be an Activity, or this cast throws.
            int statusBarHeight = getStatusBarHeight((Activity) window.getContext());

            View view = viewGroup.getChildAt(0);
            if (view != null) {
                android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
                // Shifts the first content child down by the bar height plus padding unless it
                // already clears the bar. The height test skips the bar view this method inserts
                // at index 0, so a repeat call does not shift that view.
                if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
                    ViewCompat.setFitsSystemWindows(view, false);
                    lp.topMargin = statusBarHeight + padding;
                    view.setLayoutParams(lp);
                }
            }

            // A child 0 exactly as tall as the status bar is taken as the bar view from an earlier
            // call and only recolored, so repeated calls do not stack views.
            View statusBarView = viewGroup.getChildAt(0);
            if (statusBarView != null && statusBarView.getLayoutParams() != null && statusBarView.getLayoutParams().height == statusBarHeight) {
                statusBarView.setBackgroundColor(color);
                return;
            }

            statusBarView = new View(window.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setBackgroundColor(color);
            // Index 0 puts the colored bar ahead of the content, filling the top margin opened
            // above.
            viewGroup.addView(statusBarView, 0, layoutParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The translucent flags have to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                // set, or setStatusBarColor and setNavigationBarColor have no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                window.setNavigationBarColor(color);
            } catch (Exception e) {

            } catch (NoSuchMethodError e1) {

            }
        }
    }
}
