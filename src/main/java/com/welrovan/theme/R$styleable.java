/*
 * Holds eight public integer arrays of attribute ids, each named for the widget attributes it
 * groups. The private constructor prevents instances, so the arrays are reached only as static
 * fields.
 */
package com.welrovan.theme;

public final class R$styleable {
    public static final int[] badgeAttrs = new int[]{2130968576, 2130969411};
    public static final int[] iconShapeAttrs = {2130968653, 2130968654, 2130969042, 2130969094, 2130969133};
    public static final int[] pagerAttrs = {2130969299, 2130969300, 2130969301, 2130969302, 2130969303};
    public static final int[] progressAttrs = {2130968938, 2130968939, 2130969407, 2130969807};
    public static final int[] switchAttrs = {2130969599};
    public static final int[] tabAttrs = {2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419};
    public static final int[] textAttrs = {16842964, 2130969412, 2130969413};
    public static final int[] toolbarAttrs = {2130969551, 2130969562, 2130969601, 2130969602, 2130969603, 2130969604, 2130969606, 2130969607, 2130969608, 2130969610, 2130969612, 2130969613, 2130969614};

    /**
     * Private so the class is never instantiated.
     */
    private R$styleable() {
    }
}
