/*
 * Holds the settings ParticleEffect reads for picture particles; it decodes each path at twice
 * size and gives every particle one of the decoded pictures at random.
 */
package com.tortadex.particle;

import com.tortadex.LiveEffectItem;

import java.util.List;

/** Particles drawn with pictures (file paths, used in turn): how many, their size (px) and speed (px/s). */
public class PictureParticleItem extends LiveEffectItem {
    private final List<String> imagePaths;
    private final int count;
    private final float size;
    private final float speed;

    public PictureParticleItem(int effectId, String name, int iconRes, String title, List<String> imagePaths,
            int count, float size, float speed) {
        super(effectId, name, iconRes, title);
        // The list is kept as passed, not copied, so later changes by the caller show through
        // getImagePaths.
        this.imagePaths = imagePaths;
        this.count = count;
        this.size = size;
        this.speed = speed;
    }

    public List<String> getImagePaths() {
        return imagePaths;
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
