/*
 * Notification that connectivity may have changed; it carries no state.
 */
package com.midelor.util;

public interface ConnectivityListener {
    void onChange();
}
