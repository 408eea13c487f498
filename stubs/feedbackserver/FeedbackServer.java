/* Stand-in for the feedback server (its real service cannot be had): a small HTTP server for this
   machine. It keeps every feedback report posted to /web_feedback_wallpaper/feedback/insertdb_back_new.php
   (form field "data", the report's JSON) and every reply posted to
   /web_feedback_wallpaper/feedback/post_reply.php (form fields "uid" and "content", as support
   answers a user), which /web_feedback_wallpaper/feedback/get_reply.php?uid=..&time=.. gives back
   as a JSON array of {content, source, time} newer than time. Whoever needs it (e.g. a test) starts it and points the
   app's "feedback_server_url" setting at http://127.0.0.1:<port>. */
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackServer {

    /** The reports it was sent (their JSON), in order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    /** uid -> replies {content, time} it holds for that user. */
    private final Map<String, List<String[]>> replies = new LinkedHashMap<>();
    /** When set, every answer is this HTTP error status. */
    public volatile int failWith;

    private HttpServer server;

    /** Starts on the loopback address; port 0 picks a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/web_feedback_wallpaper/feedback/insertdb_back_new.php", this::insert);
        server.createContext("/web_feedback_wallpaper/feedback/get_reply.php", this::reply);
        server.createContext("/web_feedback_wallpaper/feedback/post_reply.php", this::postReply);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address to put in the app's setting, e.g. http://127.0.0.1:8000. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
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

    private static Map<String, String> body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        return form(body.toString(StandardCharsets.UTF_8));
    }

    private void insert(HttpExchange exchange) throws IOException {
        Map<String, String> body = body(exchange);
        if (failWith != 0) {
            send(exchange, failWith, "{\"result\":0}");
            return;
        }
        String json = body.get("data");
        Matcher uid = Pattern.compile("\"uid\":\"([^\"]*)\"").matcher(json == null ? "" : json);
        if (json == null || !uid.find()) {
            send(exchange, 400, "{\"result\":0}");
            return;
        }
        reports.add(json);
        send(exchange, 200, "{\"result\":1}");
    }

    /** Keeps a reply to the user uid, which that user's next get_reply returns. */
    private void postReply(HttpExchange exchange) throws IOException {
        Map<String, String> body = body(exchange);
        String uid = body.get("uid");
        String content = body.get("content");
        if (uid == null || content == null || content.isEmpty()) {
            send(exchange, 400, "{\"result\":0}");
            return;
        }
        synchronized (replies) {
            replies.computeIfAbsent(uid, k -> new ArrayList<>()).add(new String[]{content, String.valueOf(System.currentTimeMillis())});
        }
        send(exchange, 200, "{\"result\":1}");
    }

    private void reply(HttpExchange exchange) throws IOException {
        if (failWith != 0) {
            send(exchange, failWith, "[]");
            return;
        }
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        long after = 0;
        try {
            after = Long.parseLong(query.getOrDefault("time", "0"));
        } catch (NumberFormatException ignored) {
        }
        List<String> items = new ArrayList<>();
        synchronized (replies) {
            for (String[] r : replies.getOrDefault(query.getOrDefault("uid", ""), Collections.emptyList())) {
                if (Long.parseLong(r[1]) > after) {
                    items.add("{\"content\":" + quote(r[0]) + ",\"source\":\"1\",\"time\":\"" + r[1] + "\"}");
                }
            }
        }
        send(exchange, 200, "[" + String.join(",", items) + "]");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server on the given port (default 8000) until stopped. */
    public static void main(String[] args) throws IOException {
        FeedbackServer server = new FeedbackServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("Feedback server on " + server.url());
    }
}
