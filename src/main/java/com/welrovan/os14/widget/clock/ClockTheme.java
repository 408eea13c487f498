/*
 * Mutable record for one grid entry: layout id, saved key, selection flag, the inflated preview,
 * and whether the layout comes from the external package.
 */
package com.welrovan.os14.widget.clock;

import android.view.View;

public class ClockTheme {
    int layoutRes;
    String key;
    boolean selected;
    View view;
    boolean fromPackage;

    public ClockTheme(int layoutRes, String clockThemeKey, boolean selected, boolean fromPackage) {
        this.layoutRes = layoutRes;
        this.key = clockThemeKey;
        this.selected = selected;
        this.fromPackage = fromPackage;
    }
}
