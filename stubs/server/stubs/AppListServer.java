package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the app list's remote server, which is gone: a small HTTP server on this machine
 * answering the mLab Data API form GET /api/1/databases/{db}/collections/{collection}?apiKey=KEY
 * with that collection's documents as a JSON array, read from {collection}.json in its data
 * folder (stubs/data). A wrong or missing key gets 401, an unknown collection 404.
 */
public class AppListServer implements AutoCloseable {
    public final HttpServer server;
    public final String apiKey;
    public final Path data;

    public AppListServer(String apiKey, Path data) throws IOException {
        this.apiKey = apiKey;
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/1/databases/", this::handle);
        server.start();
    }

    // The URL the app's loader takes; the loader appends the key.
    public String url(String db, String collection) {
        return "http://localhost:" + server.getAddress().getPort() + "/api/1/databases/" + db + "/collections/" + collection + "?apiKey=";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String query = exchange.getRequestURI().getRawQuery();
        int status = 200;
        byte[] body = new byte[0];
        if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 7 || !"collections".equals(parts[5])
                || !parts[6].matches("[A-Za-z0-9_-]+")) {
            status = 404;
        } else if (query == null || !query.equals("apiKey=" + apiKey)) {
            status = 401;
        } else if (!Files.isRegularFile(data.resolve(parts[6] + ".json"))) {
            status = 404;
        } else {
            body = Files.readAllBytes(data.resolve(parts[6] + ".json"));
        }
        if (status != 200) {
            body = ("{\"message\":\"" + (status == 401 ? "Unauthorized" : "Not found") + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
