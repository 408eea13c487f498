/*
 * Base for connectivity monitors; subclasses hold the state and call each listener in this list
 * when it changes.
 */
package com.midelor.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class NetworkMonitor {
    protected final List<ConnectivityListener> listeners = new ArrayList<>();
    abstract boolean isConnected();
    abstract void register(Context context);
    abstract void unregister(Context context);
}
