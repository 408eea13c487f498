package app.battery.model;

import android.graphics.drawable.Drawable;

/**
 * An entry of the battery screen's icon and check lists: an icon and a title.
 */
public class ThemeItem {
    /**
     * Plain public fields; both are null until assigned.
     */
    public Drawable icon;
    public String title;
}
