/*
 * Empty holder class whose private constructor prevents instances.
 */
package com.welrovan.theme;

public final class R$animator {
    private R$animator() {
    }
}
