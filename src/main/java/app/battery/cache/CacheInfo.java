package app.battery.cache;

/**
 * The cache of one app, as summed up by the cache-cleaning screen.
 */
public class CacheInfo {
    private final Stats stats;

    /**
     * Stats is kept as given, and may be null.
     */
    public CacheInfo(Stats stats) {
        this.stats = stats;
    }

    public Stats getStats() {
        return stats;
    }

    /** Sizes found for the app's cache. */
    public static class Stats {
        private final long size;

        /**
         * Immutable: a new size needs a new Stats.
         */
        public Stats(long size) {
            this.size = size;
        }

        /** Cache size in bytes. */
        public long getSize() {
            return size;
        }
    }
}
