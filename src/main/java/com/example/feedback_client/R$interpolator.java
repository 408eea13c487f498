/*
 * Empty final class whose private constructor prevents any instances.
 */
package com.example.feedback_client;

public final class R$interpolator {
    private R$interpolator() {
    }
}
