package dataapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the remote data API the app reads its collections from (AppPrefs.buildUrl), which
 * can't be had here: an HTTP server on 127.0.0.1 that answers GET path?apiKey=key with the JSON
 * it was given at start for that path. A wrong or missing key gets 401, a path it doesn't hold
 * 404. The app is pointed at it with the gfx.api.host setting (-Dgfx.api.host=http://127.0.0.1:port).
 *
 * From the command line: DataApiServer port apiKey /collection/path=file.json ...
 */
public class DataApiServer implements AutoCloseable {
    private final HttpServer server;
    private final String apiKey;
    private final Map<String, String> collections;

    public DataApiServer(int port, String apiKey, Map<String, String> collections) throws IOException {
        this.apiKey = apiKey;
        this.collections = new HashMap<>(collections);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The value for the gfx.api.host setting. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = collections.get(exchange.getRequestURI().getPath());
        int status;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (query == null || !query.contains("apiKey=" + apiKey)) {
            status = 401;
        } else if (body == null) {
            status = 404;
        } else {
            status = 200;
        }
        byte[] bytes = (status == 200 ? body : "{\"message\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> collections = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            collections.put(args[i].substring(0, eq),
                    new String(Files.readAllBytes(Paths.get(args[i].substring(eq + 1))), StandardCharsets.UTF_8));
        }
        DataApiServer server = new DataApiServer(Integer.parseInt(args[0]), args[1], collections);
        System.out.println("data API stand-in on " + server.host() + ", holding " + collections.keySet());
    }
}
