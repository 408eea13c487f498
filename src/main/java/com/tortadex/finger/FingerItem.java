package com.tortadex.finger;

import com.tortadex.LiveEffectItem;

/**
 * The finger-trail effect as the picker lists it: its id and name, the values that shape the trail
 * (params) and a flag of the effect.
 */
public class FingerItem extends LiveEffectItem {
    private final int[] params;
    private final int flag;

    public FingerItem(int effectId, String name, int[] params, int flag) {
        // The name serves as both name and title, with no icon (0).
        super(effectId, name, 0, name);
        // The array is kept by reference, not copied.
        this.params = params;
        this.flag = flag;
    }

    /** The trail's values: colour, width (dp) and life (ms) of each point. */
    public int[] getParams() {
        return params;
    }

    /** 1 = the trail runs through the rainbow instead of the params colour. */
    public int getFlag() {
        return flag;
    }
}
