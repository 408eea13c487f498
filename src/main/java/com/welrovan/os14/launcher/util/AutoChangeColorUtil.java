/*
 * Judges how dark or light the current wallpaper is through a Palette held in the shared static
 * mWallpaperPalette. syncGetWallpaperPalette fills that field, from the system's WallpaperColors
 * on API 27 and later or otherwise from the wallpaper bitmap, and then signals the callback.
 * isSuperDark and isSuperLight read a palette's swatches and test them for contrast against pure
 * black or pure white.
 */
package com.welrovan.os14.launcher.util;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.midelor.util.NetworkHelper;
import com.midelor.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeColorUtil {

    public static Palette mWallpaperPalette;

    /**
     * A population-weighted vote: each swatch whose contrast with the color is at least 2.0 adds
     * its pixels to the legible side. For example, populations of 5 high against 3 low give true.
     * A tie gives false, and so does an empty swatch list, which makes both isSuperDark and
     * isSuperLight true.
     */
    private static boolean isLegibleOnWallpaper(int color, List<Palette.Swatch> wallSwatches) {
        int highContrastPopulation = 0;
        int lowContrastPopulation = 0;
        for (Palette.Swatch swatch :  wallSwatches) {
            boolean highContrast = ColorUtils.calculateContrast(color,
                    ColorUtils.setAlphaComponent(swatch.getRgb(), 255)) >= 2.0;

            if (highContrast) {
                highContrastPopulation += swatch.getPopulation();
            } else {
                lowContrastPopulation += swatch.getPopulation();
            }
        }
        return highContrastPopulation > lowContrastPopulation;
    }

    /**
     * Black text that is not legible means the wallpaper is dark; isSuperLight does the same with
     * white for a light wallpaper.
     */
    public static boolean isSuperDark(Palette palette) {
        int darkBlack = 0xFF000000;
        return !isLegibleOnWallpaper(darkBlack, palette.getSwatches());
    }

    public static boolean isSuperLight(Palette palette) {
        int lightWhite = 0xFFFFFFFF;
        return !isLegibleOnWallpaper(lightWhite, palette.getSwatches());
    }

    public static void syncGetWallpaperPalette(Context context, ResultCallback callback) {
        try {
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                WallpaperColors wallpaperColors = wallpaperManager
                        .getWallpaperColors(WallpaperManager.FLAG_SYSTEM);

                if (wallpaperColors != null) {
                    Color prominentColor = wallpaperColors.getPrimaryColor();
                    int color = prominentColor.toArgb();

                    List<Palette.Swatch> swatches = new ArrayList<>();
                    // The palette has one swatch, the primary color with population 5, so that
                    // color alone decides the legibility vote.
                    Palette.Swatch swatch = new Palette.Swatch(color, 5);
                    swatches.add(swatch);
                    mWallpaperPalette = new Palette.Builder(swatches).generate();
                }
            }
            // A palette left in the static field by an earlier call also triggers this immediate
            // callback, even when no WallpaperColors were read this time.
            if (mWallpaperPalette != null) {
                callback.back("", 0);
                return;
            }
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            // The cast requires a BitmapDrawable; any other drawable throws ClassCastException,
            // which the catch logs without calling the callback.
            final Bitmap wallpaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
            if (wallpaper != null && !wallpaper.isRecycled()) {
                // Hands the bitmap-based Palette generation and the callback together to
                // NetworkHelper.runThenCallback.
                NetworkHelper.runThenCallback(new Runnable() {
                    @Override
                    public void run() {
                        mWallpaperPalette = Palette.from(wallpaper).clearFilters().generate();
                    }
                }, callback);
            } else {
                // When no usable bitmap exists, the field is cleared and the callback is not
                // called.
                mWallpaperPalette = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
