package com.tortadex.parallax;

import com.tortadex.LiveEffectItem;

import java.util.List;

/** A picture in layers (file paths, back to front) that shift by depth as the phone tilts. */
public class ParallaxItem extends LiveEffectItem {
    private final List<String> layerPaths;

    public ParallaxItem(int effectId, String name, int iconRes, String title, List<String> layerPaths) {
        super(effectId, name, iconRes, title);
        // The list is kept by reference. ParallaxEffect copies its entries on setItem.
        this.layerPaths = layerPaths;
    }

    public List<String> getLayerPaths() {
        return layerPaths;
    }
}
