package com.weather.widget;

import android.os.AsyncTask;

/**
 * Fetches one weather reply in the background and hands it to its {@link Callback} with the
 * request code it was given.
 */
public class WeatherTask extends AsyncTask<String, Void, String> {

    /** Told the reply (on the main thread) or the failure. */
    public interface Callback {
        void onResult(String json, int requestCode);

        void onError(Exception e);
    }

    private Callback callback;
    private int requestCode;
    private Exception error;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRequestCode(int requestCode) {
        // Until this is set the code is 0.
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            return WeatherHttp.get(urls[0]);
        } catch (Exception e) {
            // The error is kept for onPostExecute, which runs on the main thread. A null result
            // means this field was set.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        // A task cancelled before it finishes never reaches this method; AsyncTask calls
        // onCancelled instead.
        if (callback == null) {
            return;
        }
        if (json != null) {
            callback.onResult(json, requestCode);
        } else {
            callback.onError(error);
        }
    }
}
