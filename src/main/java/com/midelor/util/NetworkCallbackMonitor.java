/*
 * Tracks connectivity through a ConnectivityManager callback, registered with a request that adds
 * no conditions of its own. Each available network is kept by its toString form in a set, and
 * isConnected is true while that set holds at least one entry; a parallel map records whether each
 * network is mobile or wifi. onAvailable and onLost update both collections and then tell every
 * non-null listener. register must run first, since it stores the manager that onAvailable
 * queries.
 */
package com.midelor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.HashSet;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class NetworkCallbackMonitor extends NetworkMonitor {
    /**
     * Adding and removing match up only because the same Network gives the same string in
     * onAvailable and onLost.
     */
    private final HashSet<String> activeNetworks = new HashSet<>();
    /**
     * A network with neither cellular nor wifi transport gets no entry.
     */
    private final HashMap<String, String> networkTypes = new HashMap<>();

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            //网络可用，将网络对象存放在Set当中
            activeNetworks.add(network.toString());
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (info != null && networkCapabilities != null) {
                try {
                    // Cellular is checked first, so a network reporting both transports is
                    // recorded as mobile.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        networkTypes.put(network.toString(), "mobile");
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        networkTypes.put(network.toString(), "wifi");
                    }
                    boolean hasCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                    boolean hasWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Listeners are told even when info or capabilities were null and no type was stored.
            for (int i = 0; i < listeners.size(); i++) {
                ConnectivityListener listener = listeners.get(i);
                if (listener != null) listener.onChange();
            }
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            // This only delegates, so a network that is about to drop stays in the set until
            // onLost.
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Removing a key that was never added leaves the set unchanged.
            activeNetworks.remove(network.toString());
            try {
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                networkTypes.remove(network.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < listeners.size(); i++) {
                ConnectivityListener listener = listeners.get(i);
                if (listener != null) listener.onChange();
            }
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };

    private ConnectivityManager connectivityManager;

    @Override
    public boolean isConnected() {
        // False until the first onAvailable, and false again once every stored network has been
        // lost.
        return activeNetworks.size() > 0;
    }

    @Override
    public void register(Context context) {
        Context applicationContext = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }

    @Override
    public void unregister(Context context) {
        Context applicationContext = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                // The platform throws IllegalArgumentException for a callback that is not
                // registered; it is swallowed, so a repeated or unpaired unregister does nothing.
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
            }
        }
    }
}
