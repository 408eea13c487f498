/*
 * Runs one GET through NetworkHelper.fetch on a pool thread and passes the body to the callback,
 * or null when fetch threw IOException.
 */
package com.midelor.util;

import android.os.Bundle;

import java.io.IOException;

class HttpRequestTask implements Runnable {
    private String url;
    private Bundle params;
    private ResultCallback callback;

    public HttpRequestTask(String url, Bundle params, ResultCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        String response = null;
        try {
            // fetch iterates the bundle's keys, so a missing bundle becomes an empty one.
            if (params == null) {
                params = new Bundle();
            }
            response = NetworkHelper.fetch(url, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.toString();
        // The code is 0 whether or not the fetch succeeded.
        if (callback != null)
            callback.back(response, 0);
    }
}
