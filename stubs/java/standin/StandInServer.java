package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the outside servers the app talks to: the Rentavik ad server and the content server.
 * A small HTTP server on loopback that answers GET and HEAD with the files of a data folder
 * (stubs/www: ads/ and content/), and 404 for anything else. The app finds it through the server
 * addresses in AndroidManifest.xml's meta-data.
 */
public final class StandInServer {
    public static final int PORT = 18642;
    public static final String ROOT = "stubs/www";

    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static StandInServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        File base = root.getCanonicalFile();
        server.createContext("/", exchange -> serve(exchange, base));
        server.start();
        return new StandInServer(server);
    }

    private static void serve(HttpExchange exchange, File base) throws IOException {
        try (exchange) {
            File file = new File(base, exchange.getRequestURI().getPath()).getCanonicalFile();
            String method = exchange.getRequestMethod();
            boolean inside = file.toPath().startsWith(base.toPath());
            if (!inside || !file.isFile() || !("GET".equals(method) || "HEAD".equals(method))) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Length", Long.toString(file.length()));
            if ("HEAD".equals(method)) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(PORT, new File(args.length > 0 ? args[0] : ROOT));
        System.out.println("stand-in servers on http://127.0.0.1:" + PORT + "/");
    }
}
