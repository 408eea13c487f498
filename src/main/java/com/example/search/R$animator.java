/*
 * Private constructor only, so the class cannot be instantiated.
 */
package com.example.search;

public final class R$animator {
    private R$animator() {
    }
}
