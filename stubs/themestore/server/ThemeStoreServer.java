/* Stand-in for the theme store's online server, which the first commit does not name and which
   cannot be reached: a small HTTP server on the loopback interface that serves the theme list
   (theme/config.json), the wallpaper list (wallpaper/config.json), the live wallpaper list
   (livewallpaper/config.json), the images and theme zips they
   link (files/...), and counts likes (theme/like, wallpaper/like). It keeps everything in a data
   folder; an empty folder is filled with a small sample catalogue on start. Tests start it and
   point the app's "store_server_url" preference at baseUrl(). */
package themestore.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class ThemeStoreServer implements Closeable {
    /** Written in the stored JSON where the server's own address belongs; replaced when served. */
    private static final String BASE = "{base}";

    private final File dataDir;
    private final HttpServer server;
    private final Object lock = new Object();

    private ThemeStoreServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        if (!new File(dataDir, "theme/config.json").exists()) {
            writeSampleCatalogue(dataDir);
        }
        if (!new File(dataDir, "livewallpaper/config.json").exists()) {
            writeSampleLiveCatalogue(dataDir);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port, serving (and if empty, filling) dataDir. */
    public static ThemeStoreServer start(File dataDir) throws IOException {
        return new ThemeStoreServer(dataDir, 0);
    }

    public static ThemeStoreServer start(File dataDir, int port) throws IOException {
        return new ThemeStoreServer(dataDir, port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the app, ending with "/". */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** java themestore.server.ThemeStoreServer [port [dataDir]] serves until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "theme-store-data");
        ThemeStoreServer s = start(dir, port);
        System.out.println("Theme store server at " + s.baseUrl() + " serving " + dir.getAbsolutePath());
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/theme/config.json") || path.equals("/wallpaper/config.json")
                    || path.equals("/livewallpaper/config.json")) {
                String json = read(new File(dataDir, path.substring(1)));
                send(exchange, 200, "application/json", json.replace(BASE, baseUrl()).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/theme/like")) {
                like(new File(dataDir, "theme/config.json"), "themes", "theme_id", "theme_like", query);
                send(exchange, 200, "application/json", "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/wallpaper/like")) {
                like(new File(dataDir, "wallpaper/config.json"), "wallpapers", "id", "likes", query);
                send(exchange, 200, "application/json", "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && !path.contains("..")) {
                File file = new File(dataDir, path.substring(1));
                if (file.isFile()) {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Adds delta (default 1) to the like count of the entry whose idKey equals the "id" parameter. */
    private void like(File file, String listKey, String idKey, String countKey, Map<String, String> query)
            throws IOException, JSONException {
        String id = query.get("id");
        int delta = query.containsKey("delta") ? Integer.parseInt(query.get("delta")) : 1;
        synchronized (lock) {
            JSONObject root = new JSONObject(read(file));
            JSONArray list = root.getJSONArray(listKey);
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                if (String.valueOf(entry.opt(idKey)).equals(id)) {
                    entry.put(countKey, Math.max(0, entry.optInt(countKey) + delta));
                }
            }
            write(file, root.toString(2));
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".zip")) {
            return "application/zip";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ sample catalogue

    private static final String[][] THEMES = {
            // name, colour, tags, prime
            {"Ocean", "#1E88E5", "Blue,Simple", "0"},
            {"Forest", "#43A047", "Green,Nature", "0"},
            {"Sunset", "#FB8C00", "Orange,Nature", "0"},
            {"Night", "#263238", "Dark,Simple", "1"},
            {"Candy", "#EC407A", "Pink,Cute", "0"},
            {"Stone", "#757575", "Gray,Simple", "0"},
    };
    private static final String[][] WALLPAPERS = {
            // name, colour, category, keywords
            {"Blue Lagoon", "#039BE5", "Nature", "sea,blue"},
            {"Green Hills", "#7CB342", "Nature", "hills,green"},
            {"Night City", "#37474F", "City", "city,night,dark"},
            {"Red Rose", "#E53935", "Flowers", "flower,red"},
            {"Deep Space", "#1A237E", "Space", "space,dark"},
            {"Sand Dunes", "#FFB300", "Nature", "desert,orange"},
            {"Paper", "#ECEFF1", "Minimal", "white,minimal"},
            {"Lava", "#BF360C", "Abstract", "red,abstract"},
    };

    private static final String[][] LIVE_WALLPAPERS = {
            // name, colour, category id, prime
            {"Rain", "#546E7A", "1", "0"},
            {"Snow", "#CFD8DC", "1", "0"},
            {"Fireflies", "#33691E", "2", "0"},
            {"Galaxy", "#311B92", "2", "1"},
    };

    /** Writes the sample live wallpaper list ({"live_wallpapers": [..], "categories": [..]}) and its images into dir. */
    static void writeSampleLiveCatalogue(File dir) throws IOException {
        try {
            JSONArray items = new JSONArray();
            for (int i = 0; i < LIVE_WALLPAPERS.length; i++) {
                String name = LIVE_WALLPAPERS[i][0];
                String base = "files/livewallpaper/" + name;
                Color color = Color.decode(LIVE_WALLPAPERS[i][1]);
                writeBytes(new File(dir, base + ".jpg"), image(1080, 1920, color, "jpg"));
                writeBytes(new File(dir, base + "_thumb.jpg"), image(270, 480, color, "jpg"));
                JSONObject item = new JSONObject();
                item.put("id", String.valueOf(300 + i));
                item.put("name", name);
                item.put("thumb_url", BASE + base + "_thumb.jpg");
                item.put("image_url", BASE + base + ".jpg");
                item.put("effect_id", 9);
                item.put("category_id", Integer.parseInt(LIVE_WALLPAPERS[i][2]));
                item.put("priority", LIVE_WALLPAPERS.length - i);
                item.put("likes", 3 * (i + 1));
                item.put("prime", LIVE_WALLPAPERS[i][3].equals("1"));
                items.put(item);
            }
            JSONArray categories = new JSONArray();
            String[] names = {"Weather", "Night"};
            for (int i = 0; i < names.length; i++) {
                categories.put(new JSONObject().put("id", i + 1).put("name", names[i])
                        .put("thumb_url", BASE + "files/livewallpaper/" + LIVE_WALLPAPERS[i * 2][0] + "_thumb.jpg"));
            }
            write(new File(dir, "livewallpaper/config.json"),
                    new JSONObject().put("live_wallpapers", items).put("categories", categories).toString(2));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Writes the sample lists, their images and the theme zips into dir. */
    static void writeSampleCatalogue(File dir) throws IOException {
        try {
            writeCatalogue(dir);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void writeCatalogue(File dir) throws IOException, JSONException {
        JSONArray themes = new JSONArray();
        for (int i = 0; i < THEMES.length; i++) {
            String name = THEMES[i][0];
            Color color = Color.decode(THEMES[i][1]);
            JSONArray previews = new JSONArray();
            for (int p = 0; p < 3; p++) {
                String file = "files/theme/" + name + "_preview" + p + ".png";
                writeBytes(new File(dir, file), image(360, 640, shade(color, p * 0.15f), "png"));
                previews.put(BASE + file);
            }
            byte[] zip = themeZip(color);
            writeBytes(new File(dir, "files/theme/" + name + ".zip"), zip);
            JSONObject theme = new JSONObject();
            theme.put("theme_name", name);
            theme.put("theme_id", 100 + i);
            theme.put("theme_like", 10 * (i + 1));
            theme.put("zip_size", Math.max(0.01, Math.round(zip.length / 10485.76) / 100.0));
            theme.put("prime_tag", Integer.parseInt(THEMES[i][3]));
            theme.put("theme_preview", previews);
            theme.put("tag_category", new JSONArray(THEMES[i][2].split(",")));
            theme.put("category_name", new JSONArray(new String[]{"Latest"}));
            theme.put("zip_url", BASE + "files/theme/" + name + ".zip");
            themes.put(theme);
        }
        write(new File(dir, "theme/config.json"), new JSONObject().put("themes", themes).toString(2));

        JSONArray wallpapers = new JSONArray();
        for (int i = 0; i < WALLPAPERS.length; i++) {
            String name = WALLPAPERS[i][0];
            String base = "files/wallpaper/" + name.replace(' ', '_');
            Color color = Color.decode(WALLPAPERS[i][1]);
            writeBytes(new File(dir, base + ".jpg"), image(1080, 1920, color, "jpg"));
            writeBytes(new File(dir, base + "_thumb.jpg"), image(270, 480, color, "jpg"));
            JSONObject wallpaper = new JSONObject();
            wallpaper.put("id", String.valueOf(200 + i));
            wallpaper.put("name", name);
            wallpaper.put("category", WALLPAPERS[i][2]);
            wallpaper.put("category_id", 1 + i % 3);
            wallpaper.put("latest", i % 2 == 0);
            wallpaper.put("image_url", BASE + base + ".jpg");
            wallpaper.put("thumb_url", BASE + base + "_thumb.jpg");
            wallpaper.put("likes", 5 * (i + 1));
            wallpaper.put("new", i < 3);
            wallpaper.put("keywords", new JSONArray(WALLPAPERS[i][3].split(",")));
            wallpapers.put(wallpaper);
        }
        write(new File(dir, "wallpaper/config.json"), new JSONObject().put("wallpapers", wallpapers).toString(2));
    }

    /** A theme zip: its wallpaper, a preview and an icon frame (iconback.png). */
    private static byte[] themeZip(Color color) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("wallpaper.jpg"));
            zip.write(image(1080, 1920, color, "jpg"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("preview.png"));
            zip.write(image(360, 640, color, "png"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("iconback.png"));
            zip.write(image(192, 192, shade(color, 0.3f), "png"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static Color shade(Color color, float amount) {
        return new Color(Math.min(255, (int) (color.getRed() + (255 - color.getRed()) * amount)),
                Math.min(255, (int) (color.getGreen() + (255 - color.getGreen()) * amount)),
                Math.min(255, (int) (color.getBlue() + (255 - color.getBlue()) * amount)));
    }

    /** A plain picture of the given colour with a lighter band, encoded as png or jpg. */
    private static byte[] image(int width, int height, Color color, String format) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.setColor(shade(color, 0.25f));
        g.fillRect(0, height / 3, width, height / 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private static void writeBytes(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
