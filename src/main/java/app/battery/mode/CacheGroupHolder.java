package app.battery.mode;

/**
 * Holds the cache groups that OtherCacheComparator orders, largest first.
 */
class CacheGroupHolder {
}
