/* Stand-in for the search screen's server (its real service cannot be had): a small HTTP server for
   this machine that answers the hot words (/hotword/hotword.php?country=..) and the top sites
   (/hotsites/get_hotsites.php) from the data it holds, in the form com.example.search reads, and the
   top sites' icons it names (/icons/<key>.png, a plain disc of the site's own colour). It keeps the
   path and query of each hot-word and top-site request it is sent, nothing else. Whoever needs it
   (e.g. a test) starts it and points the search screen's "search_server_url" setting at
   http://127.0.0.1:<port>. */
package searchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class SearchServer {

    /** The hot words it gives: title, link (without "http:") and date. */
    public final List<String[]> hotWords = new ArrayList<>();
    /** The top sites it gives: key -> {icon path on this server, link}. */
    public final Map<String, String[]> sites = new LinkedHashMap<>();
    /** The path and query of every hot-word and top-site request it was sent, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** When set, every answer is this HTTP error status. */
    public volatile int failWith;

    private HttpServer server;

    public SearchServer() {
        String[][] words = {{"Local elections", "//news.example/elections"}, {"Weather warning", "//news.example/weather"},
                {"Cup final", "//news.example/cup"}, {"New phone", "//news.example/phone"}, {"Film awards", "//news.example/film"},
                {"Space launch", "//news.example/space"}, {"Train strike", "//news.example/train"}, {"Market news", "//news.example/market"}};
        for (String[] word : words) {
            hotWords.add(new String[]{word[0], word[1], "2026-01-01"});
        }
        for (String key : new String[]{"facebook", "google", "twitter", "yeahoo", "youtube", "amazon", "booking", "cnn", "buzzfeed", "airbnb"}) {
            sites.put(key, new String[]{"/icons/" + key + ".png", "https://" + key + ".example/"});
        }
    }

    /** Starts on the loopback address; port 0 picks a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/hotword/hotword.php", this::hotWords);
        server.createContext("/hotsites/get_hotsites.php", this::topSites);
        server.createContext("/icons/", this::icon);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address to put in the app's setting, e.g. http://127.0.0.1:8002. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("/", "\\/") + '"';
    }

    private boolean record(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        if (failWith != 0) {
            send(exchange, failWith, "{\"error\":\"failed\"}");
            return false;
        }
        return true;
    }

    private void hotWords(HttpExchange exchange) throws IOException {
        if (!record(exchange)) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (String[] word : hotWords) {
            items.add("{\"title\":" + quote(word[0]) + ",\"title_link\":" + quote(word[1]) + ",\"news_date\":" + quote(word[2]) + "}");
        }
        send(exchange, 200, "{\"hotword\":[" + String.join(",", items) + "]}");
    }

    private void topSites(HttpExchange exchange) throws IOException {
        if (!record(exchange)) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, String[]> site : sites.entrySet()) {
            items.add(quote(site.getKey()) + ":{\"icon\":" + quote(url() + site.getValue()[0]) + ",\"link\":" + quote(site.getValue()[1]) + "}");
        }
        send(exchange, 200, "{" + String.join(",", items) + "}");
    }

    /** The icon a top site names: a disc in a colour taken from the site's key. */
    private void icon(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring("/icons/".length()).replace(".png", "");
        if (!sites.containsKey(key)) {
            send(exchange, 404, "{\"error\":\"no icon\"}");
            return;
        }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xFF) / 255f, 0.6f, 0.8f));
        g.fillOval(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(exchange, 200, png.toByteArray(), "image/png");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server on the given port (default 8002) until stopped. */
    public static void main(String[] args) throws IOException {
        SearchServer server = new SearchServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8002);
        System.out.println("Search server on " + server.url());
    }
}
