package com.weather.widget;

import android.os.AsyncTask;

/**
 * Fetches one weather reply in the background for the weather clock and hands it to its
 * {@link Listener}.
 */
public class WeatherRequestTask extends AsyncTask<String, Void, String> {

    /** Told the reply with the request code, or the failure. */
    public interface Listener {
        void onCitySelected(String json, int requestCode);

        void onLoadFailed(Exception exception);
    }

    private Listener listener;
    private int requestCode;
    private Exception error;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            return WeatherHttp.get(urls[0]);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        if (listener == null) {
            return;
        }
        if (json != null) {
            listener.onCitySelected(json, requestCode);
        } else {
            listener.onLoadFailed(error);
        }
    }
}
