package com.weather.widget;

/**
 * The weather clock's name for {@link WeatherTask}: the same fetch, told to a {@link Listener}.
 */
public class WeatherRequestTask extends WeatherTask {

    /** Told the reply with the request code, or the failure. */
    public interface Listener {
        void onCitySelected(String json, int requestCode);

        void onLoadFailed(Exception exception);
    }

    public void setListener(final Listener listener) {
        // A null listener clears the callback, so a finished fetch tells no one.
        setCallback(listener == null ? null : new Callback() {
            @Override
            public void onResult(String json, int requestCode) {
                listener.onCitySelected(json, requestCode);
            }

            @Override
            public void onError(Exception e) {
                listener.onLoadFailed(e);
            }
        });
    }
}
