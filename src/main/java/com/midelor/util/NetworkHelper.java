/*
 * Static entry point for plain GET requests and for the app-wide connectivity monitor. fetch
 * builds a query string from a Bundle and reads the whole response synchronously; requestAsync and
 * runThenCallback hand work to TaskExecutor and report through ResultCallback. One NetworkMonitor
 * is created by init and dropped by release, and isNetworkAvailable asks it, reporting true
 * whenever none exists.
 */
package com.midelor.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import app.util.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class NetworkHelper {
    private static NetworkMonitor monitor;

    public static void requestAsync(final String url, final Bundle params, final ResultCallback callback) {
        TaskExecutor.execute(new HttpRequestTask(url, params, callback));
    }

    /**
     * The callback gets an empty string and 0 after the runnable returns; if the runnable throws,
     * the callback is never called.
     */
    public static void runThenCallback(final Runnable runnable, final ResultCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                if (callback != null) {
                    callback.back("", 0);
                }
            }
        });
    }

    /**
     * params must be non-null. Keys are appended without encoding and values are percent-encoded,
     * so q="a b" and n="1" on a base URL give base?q=a%20b&n=1, in the bundle's iteration order.
     */
    public static String fetch(String baseUrl, Bundle params) throws IOException {
        String rst = "";

        final StringBuilder url = CommonUtils.newBuilderFromString(baseUrl);
        Iterator<String> iterator = params.keySet().iterator();
        if (iterator.hasNext())
            url.append("?");
        while (iterator.hasNext()) {
            String param = iterator.next();
            url.append(param);
            url.append("=");
            // getString yields null for missing or non-String values, which leaves the pair as
            // key= with nothing after it.
            String value = params.getString(param);
            String encodedValue = "";
            if (value != null) {
                try {
                    encodedValue = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
                if (encodedValue != null) {
                    // Adjust URLEncoder output: '*' -> %2A, '+' -> %20, %7E -> '~'
                    final StringBuilder fixBuilder = new StringBuilder();
                    // Example: "a b*~" encodes to a+b*%7E and is rewritten here to a%20b%2A~.
                    int offset = 0;
                    while (offset < encodedValue.length()) {
                        char currentChar = encodedValue.charAt(offset);
                        if (currentChar == '*') {
                            fixBuilder.append("%2A");
                        } else if (currentChar == '+') {
                            fixBuilder.append("%20");
                        } else if (currentChar == '%' && offset + 1 < encodedValue.length()
                                && encodedValue.charAt(offset + 1) == '7'
                                && encodedValue.charAt(offset + 2) == 'E') {
                            fixBuilder.append('~');
                            // This skips the 7 and the E; with the increment below, the offset
                            // moves past all three characters.
                            offset = offset + 2;
                        } else {
                            fixBuilder.append(currentChar);
                        }
                        offset++;
                    }
                    encodedValue = fixBuilder.toString();
                }
                url.append(encodedValue);
            }
            if (iterator.hasNext())
                url.append("&");
        }
        URL reqUrl = new URL(url.toString());
        HttpURLConnection conn = (HttpURLConnection) reqUrl.openConnection();
        // Connect and read each time out after 30 seconds, which surfaces as an IOException.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.addRequestProperty("Cache-Control", "no-cache,max-age=0");
        conn.addRequestProperty("Pragma", "no-cache");
        conn.setRequestMethod("GET");
        conn.connect();

        // For an error status getInputStream throws IOException, which reaches the caller.
        try (InputStream is = conn.getInputStream()) {
            if (is != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                    String line;
                    StringBuilder sb = new StringBuilder();
                    // readLine drops line terminators, so a multi-line body comes back joined with
                    // no separators.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    rst = sb.toString();
                }
            }
        }

        return rst;
    }

    public static boolean isNetworkAvailable() {
        if (monitor != null) {
            return monitor.isConnected();
        }
        return true;
    }

    /**
     * Creates and registers the monitor once, choosing the platform callback API on Lollipop and
     * later; a later call while the monitor exists changes nothing.
     */
    public static void init(Context context) {
        if (null == monitor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                monitor = new NetworkCallbackMonitor();
            } else {
                monitor = new BroadcastNetworkMonitor();
            }
            monitor.register(context);
        }
    }

    public static void release(Context context) {
        if (monitor != null) {
            monitor.unregister(context);
            // Clearing the field lets a later init create and register a fresh monitor.
            monitor = null;
        }
    }
}
