package com.tortadex;

/**
 * One effect a user can pick for the live background: which effect it is (effectId), its unique
 * name (the key the picker stores), and the icon and title the picker shows. Each kind of effect
 * has its own item type carrying its settings.
 */
public abstract class LiveEffectItem {
    private final int effectId;
    private final String name;
    private final int iconRes;
    private final String title;

    /**
     * effectId is normally a LiveEffectCatalog kind (0 to 13); for other values kindOf falls back
     * on the item's type. findItem matches on name, so listed items need distinct names.
     */
    protected LiveEffectItem(int effectId, String name, int iconRes, String title) {
        this.effectId = effectId;
        this.name = name;
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getEffectId() {
        return effectId;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
