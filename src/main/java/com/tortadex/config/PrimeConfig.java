package com.tortadex.config;

/**
 * Premium (prime) gating of the live wallpapers. While enabled, prime wallpapers are marked and
 * applying one needs the paid feature (AppUtil.isFeatureUnlock); nothing here answers "paid".
 */
public final class PrimeConfig {
    /** Whether prime wallpapers are gated. */
    public static boolean enabled = true;

    /**
     * Holds only static state and is never instantiated.
     */
    private PrimeConfig() {
    }
}
