/*
 * Empty final class; its private constructor blocks creating instances.
 */
package com.example.feedback_client;

public final class R$animator {
    private R$animator() {
    }
}
