package com.tortadex.rgbLight;

import com.tortadex.LiveEffectItem;

/**
 * A light running round the screen edge: its colours (light params), its width (light level, dp)
 * and its speed (light scale, 1 = one round a second). alternate picks the breathing kind
 * (RgbLightAltEffect) instead of the running one (RgbLightEffect).
 */
public class BreathLightItem extends LiveEffectItem {
    /**
     * Kept as passed; RgbLightEffect copies them and repeats the first colour at the end.
     */
    private final int[] lightParams;
    private final int lightLevel;
    private final float lightScale;
    /**
     * RgbLightEffect.setItem does not read it; with alternate set, light scale counts breaths
     * rather than turns.
     */
    private final boolean alternate;

    public BreathLightItem(int effectId, String name, int iconRes, String title, int[] lightParams, int lightLevel,
            float lightScale, boolean alternate) {
        super(effectId, name, iconRes, title);
        this.lightParams = lightParams;
        this.lightLevel = lightLevel;
        this.lightScale = lightScale;
        this.alternate = alternate;
    }

    public int[] getLightParams() {
        return lightParams;
    }

    public int getLightLevel() {
        return lightLevel;
    }

    public float getLightScale() {
        return lightScale;
    }

    public boolean isAlternate() {
        return alternate;
    }
}
