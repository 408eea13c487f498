package com.welrovan.os14.launcher.icon;

/**
 * The mask shape of adaptive icons; the launcher draws them as rounded squares
 * (SettingData.getIconShape).
 */
public enum AdaptiveIconShape {
    /**
     * The only shape, so every adaptive icon gets this mask.
     */
    ROUNDED_SQUARE
}
