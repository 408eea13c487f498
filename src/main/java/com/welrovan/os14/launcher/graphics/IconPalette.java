package com.welrovan.os14.launcher.graphics;

import android.content.res.Resources;
import android.graphics.Color;

import com.welrovan.os14.launcher.R;

/**
 * Colours derived from one dominant colour, used to paint notification badges: the badge
 * background and a text colour that stays readable on it.
 */
public class IconPalette {
    public final int dominantColor;
    public final int backgroundColor;
    public final int textColor;

    private IconPalette(int color) {
        dominantColor = color;
        // Alpha is forced to 255, so the badge background is opaque even when the source colour is
        // translucent.
        backgroundColor = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
        textColor = isLight(backgroundColor) ? Color.BLACK : Color.WHITE;
    }

    /**
     * A palette built from the dominant colour of an icon.
     */
    public static IconPalette fromDominantColor(int dominantColor) {
        return new IconPalette(dominantColor);
    }

    /**
     * The palette of the fixed badge colour, or null when that colour is transparent, in which
     * case badges take their colour from the icon.
     */
    public static IconPalette getBadgePalette(Resources resources) {
        int badgeColor = resources.getColor(R.color.badge_color);
        // A transparent badge colour marks "no fixed colour", and the null result makes badges use
        // the icon's colour.
        if (badgeColor == Color.TRANSPARENT) {
            return null;
        }
        return new IconPalette(badgeColor);
    }

    private static boolean isLight(int color) {
        // Perceived luminance on a 0..255 scale.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        // E.g. yellow (255,255,0) gives about 226 and black text; red (255,0,0) gives about 76 and
        // white text.
        return luminance > 186;
    }
}
