package app.battery.model;

import android.graphics.drawable.Drawable;

/**
 * A cell of the battery screen's two-cell grid: an icon and a title.
 */
public class RippleGridItem {
    /**
     * A new item has neither icon nor title until the setters are called.
     */
    private Drawable icon;
    private String title;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
