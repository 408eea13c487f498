package com.tortadex.picmotion;

import com.tortadex.LiveEffectItem;

import java.util.List;

/**
 * The user's own pictures moving over the screen: the pictures (file paths, one per slot), their
 * opacity (alpha, percent), how far each turns (angle, degrees per second), their size (dp) and the
 * way they move (index: 0 fall, 1 rise, 2 drift left, 3 drift right).
 */
public class PicMotionItem extends LiveEffectItem {
    /**
     * Kept as passed, not copied: getImages returns this same list, so later changes by the caller
     * show here.
     */
    private final List<String> images;
    private final int alpha;
    private final int angle;
    private final int size;
    private final int index;

    /**
     * Nothing is checked or clamped; keeping the values in the ranges of the class comment is up
     * to the caller.
     */
    public PicMotionItem(int effectId, String name, int iconRes, String title, List<String> images, int alpha,
            int angle, int size, int index) {
        super(effectId, name, iconRes, title);
        this.images = images;
        this.alpha = alpha;
        this.angle = angle;
        this.size = size;
        this.index = index;
    }

    public List<String> getImages() {
        return images;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getAngle() {
        return angle;
    }

    public int getSize() {
        return size;
    }

    public int getIndex() {
        return index;
    }
}
