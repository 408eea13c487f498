package app.battery.data;

import java.io.Serializable;

/**
 * One battery-saving mode as listed on the mode screen: an id (-1001..-1003 presets, -1004 the
 * custom mode), an icon, a name, a subtitle and the settings it applies. Serializable so the
 * editor can receive it in its arguments.
 */
public class ModeItem implements Serializable {
    private final int id;
    private final int iconRes;
    private String name;
    private final String subtitle;
    /**
     * Stays null until setSettings is called; the constructor never sets it.
     */
    private ModeSettings settings;

    /**
     * The id, icon and subtitle are fixed; only the name and settings can change later.
     */
    public ModeItem(int id, int iconRes, String name, String subtitle) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
        this.subtitle = subtitle;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ModeSettings getSettings() {
        return settings;
    }

    public void setSettings(ModeSettings settings) {
        this.settings = settings;
    }
}
