package com.tortadex.wave;

import com.tortadex.LiveEffectItem;

/**
 * Water waves over the wallpaper: the ring colour, how far a ring spreads (px), how fast (px/s),
 * and how often a drop falls by itself (seconds; 0 = only where touched).
 */
public class WaveItem extends LiveEffectItem {
    private final int color;
    private final float maxRadius;
    private final float speed;
    private final float dropInterval;

    /**
     * Values are used as given. maxRadius must be above 0, since the fade divides by it. With
     * speed 0 a ring never ends. dropInterval 0 or less means rings start only where touched.
     */
    public WaveItem(int effectId, String name, int iconRes, String title, int color, float maxRadius, float speed,
            float dropInterval) {
        super(effectId, name, iconRes, title);
        this.color = color;
        this.maxRadius = maxRadius;
        this.speed = speed;
        this.dropInterval = dropInterval;
    }

    public int getColor() {
        return color;
    }

    public float getMaxRadius() {
        return maxRadius;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDropInterval() {
        return dropInterval;
    }
}
