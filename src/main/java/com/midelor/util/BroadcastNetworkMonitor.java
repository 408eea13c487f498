/*
 * Keeps a connected flag up to date from the connectivity-change broadcast, for devices where
 * NetworkHelper does not use the callback API. Each matching broadcast recomputes the flag from
 * the active network and then tells every non-null listener in the inherited list, so listeners
 * must read isConnected themselves. The flag starts true, so the monitor reports a connection
 * until the first broadcast arrives. Updates arrive only between register and unregister.
 */
package com.midelor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

class BroadcastNetworkMonitor extends NetworkMonitor {
    //标记网络是否可用
    private boolean connected = true;
    /**
     * Other actions are ignored, and when the connectivity service is missing neither the flag nor
     * the listeners are touched.
     */
    private BroadcastReceiver mNetworkCallback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        connected = networkInfo.isAvailable();
                    } else {
                        // Having no active network at all counts as disconnected.
                        connected = false;
                    }
                    for (int i = 0; i < listeners.size(); i++) {
                        ConnectivityListener listener = listeners.get(i);
                        if (listener != null) listener.onChange();
                    }
                }
            }
        }
    };

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void register(Context context) {
        Context applicationContext = context.getApplicationContext();
        try {
            IntentFilter mNetworkFilter = new IntentFilter();
            mNetworkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(mNetworkCallback, mNetworkFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregister(Context context) {
        Context applicationContext = context.getApplicationContext();
        try {
            context.unregisterReceiver(mNetworkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
