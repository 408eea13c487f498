package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.welrovan.theme.store.beans.StoreItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Screen measures, platform capabilities and small device actions for the theme store. */
public final class DisplayUtils {
    /** Theme customizing (icon shapes, colours) is offered in this build. */
    public static boolean isThemeEnabled = true;
    /**
     * These flags are evaluated once, when the class loads.
     */
    public static final boolean rtlSupported = Build.VERSION.SDK_INT >= 17;
    public static final boolean supportsPathInterpolator = Build.VERSION.SDK_INT >= 21;
    public static final boolean supportsPostOnAnimation = Build.VERSION.SDK_INT >= 16;
    /** Header behaviours follow the list's scroll through a listener proxy (API 23 has View scroll callbacks). */
    public static final boolean scrollProxyEnabled = Build.VERSION.SDK_INT >= 21;

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24dp when the platform has no such dimen. At density 3 that is 72px.
        return id > 0 ? res.getDimensionPixelSize(id) : dpToPx(context, 24);
    }

    /** True when the display's real height exceeds its usable height, i.e. a navigation bar takes room. */
    public static boolean hasNavigationBar(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // Both axes are compared because a side navigation bar in landscape narrows only the
        // width.
        return real.y > usable.y || real.x > usable.x;
    }

    public static int getNavigationBarHeight(Resources res) {
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // 0 when the dimen is missing. A nonzero value does not say the bar is shown, which is
        // what hasNavigationBar decides.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when no network is active.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean supportsLockScreenWallpaper() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /** Sets the drawable resource id of res (e.g. another package's) as the wallpaper. */
    public static void setWallpaper(Context context, Resources res, int id) {
        try (InputStream in = res.openRawResource(id)) {
            WallpaperManager.getInstance(context).setStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Asks the system to uninstall the package. */
    public static void uninstallPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // NEW_TASK lets this start from an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Up to count launchable apps picked at random, each with its icon, label and package. */
    public static List<StoreItem> getRandomThemes(Context context, int count) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Copied into an ArrayList so it can be shuffled. Each call picks a different random set.
        List<ResolveInfo> apps = new ArrayList<>(pm.queryIntentActivities(main, 0));
        Collections.shuffle(apps);
        List<StoreItem> items = new ArrayList<>();
        for (ResolveInfo info : apps) {
            // A count of 0 or less gives an empty list. Fewer apps than count gives all of them.
            if (items.size() >= count) {
                break;
            }
            StoreItem item = new StoreItem();
            item.title = String.valueOf(info.loadLabel(pm));
            item.path = info.activityInfo.packageName;
            item.bitmap = processBitmap(info.loadIcon(pm), context);
            items.add(item);
        }
        return items;
    }

    /** Draws the drawable into a bitmap of its own size (or the launcher icon size when it has none). */
    public static Bitmap processBitmap(Drawable drawable, Context context) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Returns the drawable's own bitmap, not a copy, so recycling it affects the drawable
            // too.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 48dp for drawables without an intrinsic size. Colour drawables, for example, report -1.
        int size = dpToPx(context, 48);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The themed icon drawable as a bitmap for the customize panel. */
    public static Bitmap applyIconFilter(Drawable drawable, Context context) {
        return processBitmap(drawable, context);
    }
}
