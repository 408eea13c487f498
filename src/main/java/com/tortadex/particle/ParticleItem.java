package com.tortadex.particle;

import com.tortadex.LiveEffectItem;

/** Round particles drifting up the screen: their colour, how many, their radius (px) and speed (px/s). */
public class ParticleItem extends LiveEffectItem {
    /**
     * The effect draws radii between half and all of size, and vertical speeds of 0.5 to 1.5 times
     * speed.
     */
    private final int color;
    private final int count;
    private final float size;
    private final float speed;

    public ParticleItem(int effectId, String name, int iconRes, String title, int color, int count, float size,
            float speed) {
        super(effectId, name, iconRes, title);
        this.color = color;
        this.count = count;
        this.size = size;
        this.speed = speed;
    }

    public int getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    public float getSize() {
        return size;
    }

    public float getSpeed() {
        return speed;
    }
}
