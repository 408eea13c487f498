/* Stand-in for the search screen's server (its real service cannot be had): a small HTTP server for
   this machine that answers the hot words (/hotword/hotword.php?country=..) and the top sites
   (/hotsites/get_hotsites.php) from the data it holds, in the form com.example.search reads, and
   keeps the requests it is sent. Whoever needs it (e.g. a test) starts it and points the search
   screen's "search_server_url" setting at http://127.0.0.1:<port>. */
package searchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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

public class SearchServer {

    /** The hot words it gives: title, link (without "http:") and date. */
    public final List<String[]> hotWords = new ArrayList<>();
    /** The top sites it gives: key -> {icon, link}. */
    public final Map<String, String[]> sites = new LinkedHashMap<>();
    /** The path and query of every request it was sent, in order. */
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
            sites.put(key, new String[]{"http://127.0.0.1/icons/" + key + ".png", "https://" + key + ".example/"});
        }
    }

    /** Starts on the loopback address; port 0 picks a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/hotword/hotword.php", this::hotWords);
        server.createContext("/hotsites/get_hotsites.php", this::topSites);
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
            items.add(quote(site.getKey()) + ":{\"icon\":" + quote(site.getValue()[0]) + ",\"link\":" + quote(site.getValue()[1]) + "}");
        }
        send(exchange, 200, "{" + String.join(",", items) + "}");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
