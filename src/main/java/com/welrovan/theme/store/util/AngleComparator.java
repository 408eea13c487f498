/*
 * Orders Integer angles by their shortest distance around the circle to a fixed target angle, so
 * sorting puts the nearest angle first.
 */
package com.welrovan.theme.store.util;

import java.util.Comparator;

class AngleComparator implements Comparator {
    final int angle;

    AngleComparator(AngleWheel wheel, int angle) {
        this.angle = angle;
    }

    @Override
    public int compare(Object p1, Object p2) {
        int a1 = Integer.valueOf((Integer) p1);
        int a2 = Integer.valueOf((Integer) p2);
        int d1 = Math.abs(a1 - this.angle);
        // Wraps around 360: with target 10, angle 350 gives 340, reduced to 20.
        if (d1 > 180) {
            d1 = 360 - d1;
        }

        int d2 = Math.abs(a2 - this.angle);
        if (d2 > 180) {
            d2 = 360 - d2;
        }

        return d1 - d2;
    }
}
