package com.tortadex;

import android.net.Uri;

/**
 * A still background picture for BackgroundImageEffect: a content Uri or a file path (neither
 * means the system wallpaper), whether to draw with OpenGL, and how it follows the device's tilt
 * (0 not at all, 1 shifts, 2 tilts in perspective, 3 tilts and turns).
 */
public class BackgroundItem extends LiveEffectItem {
    /**
     * When imagePath and imageUri are both null, the system wallpaper is shown.
     */
    private final boolean glEnabled;
    private final String imagePath;
    private final Uri imageUri;
    /**
     * The catalog uses 1 for still pictures and 0 for GIF and video; nothing here checks the range
     * 0 to 3.
     */
    private final int effectType;

    public BackgroundItem(int effectId, String name, int iconRes, String title, boolean glEnabled, String imagePath,
            Uri imageUri, int effectType) {
        super(effectId, name, iconRes, title);
        this.glEnabled = glEnabled;
        this.imagePath = imagePath;
        this.imageUri = imageUri;
        this.effectType = effectType;
    }

    public boolean isGlEnabled() {
        return glEnabled;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getEffectType() {
        return effectType;
    }
}
