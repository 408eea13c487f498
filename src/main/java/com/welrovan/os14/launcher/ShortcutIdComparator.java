/*
 * Orders ShortcutInfo items by ascending id, using the difference of the two ids narrowed to int
 * as the result.
 */
package com.welrovan.os14.launcher;

import java.util.Comparator;

class ShortcutIdComparator implements Comparator<ShortcutInfo> {
    final Launcher launcher;

    ShortcutIdComparator(Launcher launcher) {
        this.launcher = launcher;
    }

    public int compare(ShortcutInfo o1, ShortcutInfo o2) {
        return (int)(o1.id - o2.id);
    }
}
