package com.welrovan.os14.launcher;

import java.util.Comparator;

// Orders items by their container id
class ContainerComparator implements Comparator<ItemInfo> {
    /**
     * Container ids are long. The difference is cast to int, so gaps beyond the int range can
     * overflow and flip the sign.
     */
    @Override
    public int compare(ItemInfo a, ItemInfo b) {
        return (int) (a.container - b.container);
    }
}
