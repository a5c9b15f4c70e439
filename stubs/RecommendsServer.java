// Stand-in for the app's recommendations server (cross-promotion, an ad service), which cannot be
// had here. Run from the project root: java stubs/RecommendsServer.java [port] (default 8642).
// GET /apps/recommendations/<package>/<language> answers stubs/recommendations.json, with {server}
// replaced by this server's address; GET /placeholder.png serves the placeholder image;
// POST /referrer/register prints the form parameters it received.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

public class RecommendsServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        String server = "http://127.0.0.1:" + port;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

        http.createContext("/apps/recommendations/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().split("/").length == 5;
            String json = new String(Files.readAllBytes(Paths.get("stubs", "recommendations.json")), StandardCharsets.UTF_8);
            answer(exchange, found ? 200 : 404, "application/json", found ? json.replace("{server}", server).getBytes(StandardCharsets.UTF_8) : new byte[0]);
        });
        http.createContext("/placeholder.png", exchange ->
                answer(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs", "placeholder.png"))));
        http.createContext("/referrer/register", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new TreeMap<>();
            for (String pair : body.split("&")) {
                String[] row = pair.split("=", 2);
                if (row.length == 2) {
                    params.put(URLDecoder.decode(row[0], "UTF-8"), URLDecoder.decode(row[1], "UTF-8"));
                }
            }
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post) {
                System.out.println("referrer " + params);
            }
            answer(exchange, post ? 200 : 405, "text/plain", post ? "OK".getBytes(StandardCharsets.UTF_8) : new byte[0]);
        });

        http.start();
        System.out.println("listening on " + server);
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
