package com.welrovan.theme.store.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A view turned by angle that comes to rest on the nearest of its stop angles (degrees 0..359). */
public class AngleWheel extends View {
    private final List<Integer> stops = new ArrayList<>();

    public AngleWheel(Context context) {
        super(context);
    }

    public AngleWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addStop(int angle) {
        // The double modulo maps any int into 0..359. For example, -90 becomes 270 and 450 becomes
        // 90.
        stops.add(((angle % 360) + 360) % 360);
    }

    /** Turns the wheel to the stop nearest angle (or to angle when there are no stops). */
    @SuppressWarnings("unchecked")
    public void snapTo(int angle) {
        // Normalized the same way as the stops, so both compare on one range.
        int normalized = ((angle % 360) + 360) % 360;
        if (stops.isEmpty()) {
            setRotation(normalized);
            return;
        }
        // Sorts a copy so the stops keep the order they were added in.
        List<Integer> sorted = new ArrayList<>(stops);
        Collections.sort(sorted, new AngleComparator(this, normalized));
        // The first stop after sorting is the one the wheel turns to.
        setRotation(sorted.get(0));
    }
}
