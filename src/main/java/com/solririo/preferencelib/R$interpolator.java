/*
 * Holds no members; the private constructor keeps anything from creating an instance.
 */
package com.solririo.preferencelib;

public final class R$interpolator {
    private R$interpolator() {
    }
}
