package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the launcher: build flavour, API level checks, icon bitmaps and sizes.
 */
public final class Utilities {
    private static final String TAG = "Launcher.Utilities";

    // Build flavour. This build is the OS14 launcher (package com.welrovan.os14.launcher), the
    // iOS-style one: OS14 is one of the iOS-style builds, the Samsung- and X-style ones are others.
    public static final boolean IS_IOS_LAUNCHER = true;
    public static final boolean IS_OS14_LAUNCHER = true;
    public static final boolean IS_S10_LAUNCHER = false;
    public static final boolean IS_S20_LAUNCHER = false;
    public static final boolean IS_X_LAUNCHER = false;
    public static final boolean IS_CREATIVE_LAUNCHER = false;

    /**
     * Each flag is evaluated once, when the class loads, from the API level of the running device.
     */
    public static final boolean ATLEAST_JB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean ATLEAST_JB_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean ATLEAST_JB_MR2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean ATLEAST_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean ATLEAST_P = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    public static final boolean ATLEAST_Q = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final boolean ATLEAST_R = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;

    /** Icon size in dp at scale 1. */
    private static final int ICON_SIZE_DP = 60;

    /** Size in pixels of the icon bitmaps the launcher makes; 0 until the first one is made. */
    public static int sIconTextureWidth = 0;
    public static int sIconTextureHeight = 0;
    /**
     * -1 marks the sizes as not yet computed. initStatics fills them from the display density on
     * first use, e.g. 60 dp at density 3 gives 180 px.
     */
    private static int sIconWidth = -1;
    private static int sIconHeight = -1;

    /**
     * These are shared by every icon draw, so every use must hold the sCanvas lock.
     */
    private static final Rect sOldBounds = new Rect();
    private static final Canvas sCanvas = new Canvas();

    private static final Pattern sTrimPattern =
            Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

    static {
        // Turns dithering off and bitmap filtering on for everything drawn on the shared canvas,
        // so scaled icon artwork is smoothed.
        sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    private Utilities() {
    }

    private static void initStatics(Context context) {
        // Every caller shown here holds the sCanvas lock, so two threads cannot compute the sizes
        // at the same time.
        if (sIconWidth == -1) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            sIconWidth = sIconHeight = pxFromDp(ICON_SIZE_DP, metrics);
            sIconTextureWidth = sIconTextureHeight = sIconWidth;
        }
    }

    /**
     * Draws icon into a square bitmap of the launcher's icon size, keeping its aspect ratio.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        // The lock covers the shared canvas and sOldBounds, which every icon draw reuses.
        synchronized (sCanvas) {
            initStatics(context);
            int width = sIconWidth;
            int height = sIconHeight;

            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                // A PaintDrawable has no size of its own, so it is given the full icon square.
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // A bitmap with no density would be drawn at its raw pixel size. Giving it the
                // screen density scales it the way a resource image is scaled.
                if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            // Sizes of zero or less, as from a plain colour drawable, keep the full square.
            // Example: a 120x60 source in a 180 px square has ratio 2, so the height becomes 90
            // and 45 px stay empty above and below.
            if (sourceWidth > 0 && sourceHeight > 0) {
                // Scale the icon proportionally to the icon dimensions
                final float ratio = (float) sourceWidth / sourceHeight;
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }

            // no intrinsic size --> use default size
            int textureWidth = sIconTextureWidth;
            int textureHeight = sIconTextureHeight;

            // The bitmap is always square at the texture size, whatever size the icon is drawn at
            // inside it.
            final Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);

            final int left = (textureWidth - width) / 2;
            final int top = (textureHeight - height) / 2;

            // The drawable may also be shown by a view, so its bounds are saved here and restored
            // after drawing.
            sOldBounds.set(icon.getBounds());
            icon.setBounds(left, top, left + width, top + height);
            icon.draw(canvas);
            icon.setBounds(sOldBounds);
            // Detaching the bitmap keeps the shared canvas from holding on to the last icon made.
            canvas.setBitmap(null);

            return bitmap;
        }
    }

    /** The bitmap itself when it already has the icon size, else a copy drawn at that size. */
    static Bitmap resampleIconBitmap(Bitmap bitmap, Context context) {
        synchronized (sCanvas) {
            initStatics(context);
            // The same instance comes back, not a copy, when the size already matches.
            if (bitmap.getWidth() == sIconWidth && bitmap.getHeight() == sIconHeight) {
                return bitmap;
            }
            Resources resources = context.getResources();
            // createIconBitmap takes the sCanvas lock again. Java locks are reentrant, so this
            // nested call does not block.
            return createIconBitmap(new BitmapDrawable(resources, bitmap), context);
        }
    }

    /**
     * Scale of the icons of a kind: 1 desktop, 2 drawer, 3 dock, 4 in a folder (from the
     * settings; 1 for any other kind).
     */
    public static float resizeIconScale(Context context, int type) {
        switch (type) {
            case 1:
                return SettingData.getDesktopIconScale(context);
            case 2:
                return SettingData.getDrawerIconScale(context);
            case 3:
                return SettingData.getDockIconSize(context);
            case 4:
                return SettingData.getFolderIconScale(context);
            default:
                return 1f;
        }
    }

    /** Size in pixels of the icons of a kind (see resizeIconScale). */
    public static int getIconSize(Context context, int type) {
        // Only the lazy initialisation needs the lock; reading the size afterwards does not.
        synchronized (sCanvas) {
            initStatics(context);
        }
        // The result is truncated, e.g. 180 px at scale 0.85 gives 153.
        return (int) (sIconTextureWidth * resizeIconScale(context, type));
    }

    /** Sets the drawable's bounds to the icon size of a kind (see resizeIconScale). */
    public static void resizeIconDrawable(Context context, Drawable icon, int type) {
        int size = getIconSize(context, type);
        // The bounds are a square at the origin; placing the drawable is left to the caller.
        icon.setBounds(0, 0, size, size);
    }

    /** The bitmap as a drawable sized for the icons of a kind (see resizeIconScale). */
    public static FastBitmapDrawable createIconDrawable(Context context, Bitmap icon, int type) {
        FastBitmapDrawable d = new FastBitmapDrawable(icon);
        d.setFilterBitmap(true);
        resizeIconDrawable(context, d, type);
        return d;
    }

    /** The bitmap as a drawable of the launcher's icon size. */
    public static FastBitmapDrawable createIconDrawable(Bitmap icon) {
        FastBitmapDrawable d = new FastBitmapDrawable(icon);
        d.setFilterBitmap(true);
        // Before the first icon is made the size is still 0, so the drawable keeps its default
        // bounds.
        if (sIconTextureWidth > 0) {
            d.setBounds(0, 0, sIconTextureWidth, sIconTextureHeight);
        }
        return d;
    }

    /** dp to whole pixels, e.g. 8 dp at density 2 gives 16. */
    public static int pxFromDp(int size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    /**
     * Clamps value into the range from lowerBound to upperBound. If lowerBound exceeds upperBound,
     * lowerBound wins.
     */
    public static float boundToRange(float value, float lowerBound, float upperBound) {
        return Math.max(lowerBound, Math.min(value, upperBound));
    }

    /** The text without leading and trailing white space (also non-breaking); null stays null. */
    public static String trim(CharSequence s) {
        if (s == null) {
            return null;
        }
        // Just strip any sequence of whitespace or java space characters from the beginning and end
        Matcher m = sTrimPattern.matcher(s);
        return m.replaceAll("$1");
    }

    public static boolean isRtl(Resources res) {
        // True for right-to-left layouts, such as those of Arabic or Hebrew locales.
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Turns coord, a point in root's coordinates, into the same point in descendant's
     * coordinates (descendant must lie inside root).
     */
    public static void mapCoordInSelfToDescendent(View descendant, View root, int[] coord) {
        final Matrix inverse = new Matrix();
        float[] pt = {coord[0], coord[1]};
        View v = descendant;
        // The chain is collected from descendant upwards, then walked from root down, because each
        // step undoes one parent's scroll, offset and transform in turn.
        java.util.ArrayList<View> ancestors = new java.util.ArrayList<>();
        while (v != root && v != null) {
            ancestors.add(v);
            v = (View) v.getParent();
        }
        ancestors.add(root);
        for (int i = ancestors.size() - 1; i >= 0; i--) {
            View ancestor = ancestors.get(i);
            View next = i > 0 ? ancestors.get(i - 1) : null;
            // Scrolling shifts content the opposite way, so the parent's scroll is added before
            // moving into the child.
            pt[0] += ancestor.getScrollX();
            pt[1] += ancestor.getScrollY();
            if (next != null) {
                pt[0] -= next.getLeft();
                pt[1] -= next.getTop();
                // The inverted matrix undoes the child's own translation, scale and rotation.
                next.getMatrix().invert(inverse);
                inverse.mapPoints(pt);
            }
        }
        // Rounded back into the int array, e.g. 10.5 becomes 11.
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
    }

    /** True when the system shows a software navigation bar. */
    public static boolean hasNavBar(Resources res) {
        // Looks up the framework's own resource by name. An id of 0 means this system does not
        // define it.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** Height in pixels of the navigation bar; 0 when the system has no such size. */
    public static int getNavBarHeight(Resources res) {
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** True while the system runs in dark mode. */
    public static boolean getDarkMode(Context context) {
        // The mask drops the other uiMode bits, and an undefined night mode counts as not dark.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** True when the current wallpaper is a live wallpaper. */
    public static boolean isLiveWallpaper(Context context) {
        // getWallpaperInfo is null for a static image wallpaper.
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    /** True when this app is the home app the system starts. */
    public static boolean isDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // With no default home chosen, this resolves to the system chooser, whose package is not
        // this app's, so the result is false.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /** A Material dialog builder themed for the activity. */
    public static MaterialAlertDialogBuilder generateMDBuilder(Activity activity) {
        return new MaterialAlertDialogBuilder(activity);
    }

    /** Gives the number picker's numbers the colour. */
    public static void setNumberPickerTextColor(NumberPicker picker, int color) {
        // Before API 29 the picker has no text colour setter, so only its EditText children can be
        // coloured.
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        if (ATLEAST_Q) {
            picker.setTextColor(color);
        }
        // Redraws so the wheel shows the new colour at once.
        picker.invalidate();
    }

    /** Called before the launcher's settings open: hides the keyboard the activity may show. */
    public static void onOpenSetting(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from, and nothing is
        // done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /** The media store's content URI of the image file at path, or null when it is not there. */
    public static Uri getUriFromFilePath(Context context, String path) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The DATA column holds the file path. try-with-resources closes the cursor on every way
        // out, including the early return.
        try (Cursor c = context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (c != null && c.moveToFirst()) {
                return ContentUris.withAppendedId(images, c.getLong(0));
            }
        } catch (RuntimeException e) {
            // A missing permission or a provider error ends up here and gives null, the same as no
            // match.
            Log.w(TAG, "Cannot look up " + path, e);
        }
        return null;
    }

    /** Starts the activity for a result; an intent nothing handles is only logged. */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "Launcher cannot start " + intent + " for result " + requestCode, e);
        }
    }
}
