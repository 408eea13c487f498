/*
 * Holds a fixed array of attribute resource ids; the class cannot be instantiated.
 */
package com.example.search;

public final class R$styleable {
    public static final int[] styleableIds = new int[]{2130969551, 2130969562, 2130969601, 2130969602, 2130969603, 2130969604, 2130969606, 2130969607, 2130969608, 2130969610, 2130969612, 2130969613, 2130969614};

    private R$styleable() {
    }
}
