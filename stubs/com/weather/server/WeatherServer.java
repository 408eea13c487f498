/* Stand-in for the weather service the weather widgets ask (its real service cannot be had): a
   small HTTP server for this machine that answers weather and city-search queries from the data it
   holds (a city's details computed from its temperatures), in the form com.weather.widget.WeatherApi
   reads; it keeps nothing it is sent. Whoever needs it (e.g. a test) starts it and points the app's
   "weather_server_url" setting at http://127.0.0.1:<port>. */
package com.weather.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    /** One city's weather: temperatures in Fahrenheit, condition codes 0..47. */
    public static class CityWeather {
        public final String key;
        public final String name;
        public final String country;
        public final int temp;
        public final int code;
        public final String text;
        public final int high;
        public final int low;

        public CityWeather(String key, String name, String country, int temp, int code, String text, int high, int low) {
            this.key = key;
            this.name = name;
            this.country = country;
            this.temp = temp;
            this.code = code;
            this.text = text;
            this.high = high;
            this.low = low;
        }
    }

    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final Map<String, CityWeather> cities = new LinkedHashMap<>();
    private HttpServer server;

    public WeatherServer() {
        add(new CityWeather("berlin", "Berlin", "Germany", 50, 28, "Mostly Cloudy", 54, 41));
        add(new CityWeather("london", "London", "United Kingdom", 48, 11, "Showers", 51, 43));
        add(new CityWeather("new-york", "New York", "United States", 39, 32, "Sunny", 44, 31));
        add(new CityWeather("tokyo", "Tokyo", "Japan", 57, 30, "Partly Cloudy", 61, 47));
        add(new CityWeather("sydney", "Sydney", "Australia", 77, 34, "Fair", 82, 68));
    }

    /** Adds or replaces a city's weather. */
    public void add(CityWeather weather) {
        cities.put(weather.key, weather);
    }

    /** Starts on the loopback address; port 0 picks a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather", this::weather);
        server.createContext("/search", this::search);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address to put in the app's setting, e.g. http://127.0.0.1:8765. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private void weather(HttpExchange exchange) throws IOException {
        CityWeather w = cities.get(query(exchange).getOrDefault("city", ""));
        if (w == null) {
            send(exchange, 404, "{\"error\":\"unknown city\"}");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        StringBuilder json = new StringBuilder();
        json.append("{\"city\":{\"key\":").append(quote(w.key)).append(",\"name\":").append(quote(w.name)).append('}');
        json.append(",\"updated\":").append(quote(new SimpleDateFormat("HH:mm", Locale.US).format(new Date())));
        json.append(",\"current\":{\"temp\":").append(quote(String.valueOf(w.temp)))
                .append(",\"code\":").append(quote(String.valueOf(w.code)))
                .append(",\"text\":").append(quote(w.text))
                .append(",\"high\":").append(quote(String.valueOf(w.high)))
                .append(",\"low\":").append(quote(String.valueOf(w.low)))
                .append(",\"details\":").append(quote(String.format(Locale.US, "%d°F (%d°C), high %d°F, low %d°F",
                        w.temp, Math.round((w.temp - 32) / 1.8f), w.high, w.low)))
                .append(",\"summary\":").append(quote(w.text + " today")).append('}');
        json.append(",\"daily\":[");
        int today = (int) ((now / 86400 + 4) % 7);
        for (int d = 0; d < 6; d++) {
            if (d > 0) {
                json.append(',');
            }
            json.append("{\"day\":").append(quote(DAYS[(today + d) % 7]))
                    .append(",\"high\":").append(quote(String.valueOf(w.high + (d % 3) - 1)))
                    .append(",\"low\":").append(quote(String.valueOf(w.low + (d % 2))))
                    .append(",\"code\":").append(quote(String.valueOf(w.code))).append('}');
        }
        json.append("],\"hourly\":[");
        long hour = now - now % 3600;
        for (int h = 0; h < 24; h++) {
            if (h > 0) {
                json.append(',');
            }
            int temp = w.low + (int) Math.round((w.high - w.low) * Math.sin(Math.PI * h / 24.0));
            json.append("{\"time\":").append(hour + 3600L * h)
                    .append(",\"temp\":").append(quote(String.valueOf(temp)))
                    .append(",\"code\":").append(quote(String.valueOf(w.code))).append('}');
        }
        json.append("]}");
        send(exchange, 200, json.toString());
    }

    private void search(HttpExchange exchange) throws IOException {
        String q = query(exchange).getOrDefault("q", "").toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (CityWeather w : cities.values()) {
            if (!q.isEmpty() && w.name.toLowerCase(Locale.ROOT).contains(q)) {
                found.add("{\"key\":" + quote(w.key) + ",\"name\":" + quote(w.name) + ",\"country\":" + quote(w.country) + "}");
            }
        }
        send(exchange, 200, "{\"cities\":[" + String.join(",", found) + "]}");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server on the given port (default 8765) until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        WeatherServer server = new WeatherServer();
        server.start(port);
        System.out.println("Weather server on " + server.url());
    }
}
