/*
 * Stand-in for the app's PHP backend, which can't be had here: a small HTTP server on this machine
 * that serves the two calls the app makes, computed from stubs/videos.tsv.
 *   getTrendingVideos.php?offset=N&filter=K  videos whose title contains K (any case), most viewed
 *                                           first, 10 from offset N, as a JSON array
 *   getNotificationVideo1.php?userid=..&package=..  the newest video (highest id) as a JSON object
 * Start: java stubs/BackendServer.java [port]   (default 8080, ApiClient's default base URL)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class BackendServer {
    static final int PAGE = 10;

    record Video(int id, String videoCode, int views, String title, String description) {
        String json() {
            return "{\"videoCode\":" + quote(videoCode) + ",\"title\":" + quote(title)
                    + ",\"description\":" + quote(description) + "}";
        }
    }

    static List<Video> videos = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        List<String> lines = Files.readAllLines(Path.of("stubs", "videos.tsv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split("\t");
            videos.add(new Video(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2]), f[3], f[4]));
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/getTrendingVideos.php", exchange -> {
            Map<String, String> query = query(exchange);
            int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
            String filter = query.getOrDefault("filter", "").toLowerCase(Locale.ROOT);
            List<Video> found = videos.stream()
                    .filter(v -> v.title().toLowerCase(Locale.ROOT).contains(filter))
                    .sorted(Comparator.comparingInt(Video::views).reversed())
                    .collect(Collectors.toList());
            List<Video> page = found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE, found.size()));
            send(exchange, page.stream().map(Video::json).collect(Collectors.joining(",", "[", "]")));
        });
        server.createContext("/getNotificationVideo1.php", exchange ->
                send(exchange, videos.stream().max(Comparator.comparingInt(Video::id)).get().json()));
        server.start();
        System.out.println("Backend stand-in serving " + videos.size() + " videos on http://localhost:" + port + "/");
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
