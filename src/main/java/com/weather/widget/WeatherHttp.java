/*
 * Performs one blocking HTTP GET and returns the body decoded as UTF-8. Any non-2xx status becomes
 * an IOException, so callers catch a single failure type. WeatherTask and the city search call it
 * from their background threads.
 */
package com.weather.widget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET for the weather service.
 */
final class WeatherHttp {

    private WeatherHttp() {
    }

    /** The reply body of a successful GET; IOException for any failure or non-2xx status. */
    static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting waits at most 10 s and each read at most 15 s, so a silent server ends in a
        // timeout exception rather than a stuck task.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("weather service answered " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at end of stream; until then each chunk is appended in order.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on every exception, including the status check above.
            connection.disconnect();
        }
    }
}
