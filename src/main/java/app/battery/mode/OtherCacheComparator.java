/*
 * Sums each group by reading the CacheInfo under the "otherCache" key of every map, so every map
 * must hold one. A group totalling 300 sorts before a group totalling 100, and an empty group
 * totals 0.
 */
package app.battery.mode;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.battery.cache.CacheInfo;

/**
 * Orders groups of cache entries by their summed "otherCache" size, largest first.
 */
class OtherCacheComparator implements Comparator<List<Map<String, Object>>> {
    final CacheGroupHolder owner;

    OtherCacheComparator(CacheGroupHolder owner) {
        this.owner = owner;
    }

    @Override // java.util.Comparator
    public int compare(List<Map<String, Object>> o1, List<Map<String, Object>> o2) {
        long s1 = 0;
        long s2 = 0;
        for (Map<String, Object> item2 : o2) {
            s2 += ((CacheInfo) item2.get("otherCache")).getStats().getSize();
        }
        for (Map<String, Object> item1 : o1) {
            s1 += ((CacheInfo) item1.get("otherCache")).getStats().getSize();
        }
        // The swapped arguments give descending order, and Long.compare avoids the overflow that
        // subtracting two large totals could cause.
        return Long.compare(s2, s1);
    }
}
