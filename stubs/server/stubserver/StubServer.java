/*
 * Stand-in for the app's own servers, which can't be had (the update settings, the ad rates, the
 * store API, the promotion API, the in-house library's app-info server). One small HTTP server on
 * this machine: the JVM's hosts file (stubs/server/hosts, given through -Djdk.net.hosts.file)
 * points the host names that the code names at 127.0.0.1, so the URLs in the code stay. A GET is answered from the data files kept
 * beside this class, under data/<host>/<path>; a path that a handler registers is answered by it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** Folder of the data files, relative to the project root (Maven's working directory). */
    public static final Path DATA = Paths.get("stubs", "server", "data");

    /** Handlers by host and path, e.g. "updates.example/usaapps/x.json". */
    private static final Map<String, HttpHandler> HANDLERS = new ConcurrentHashMap<>();

    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server on port 80 once per JVM; a second call, or a second sandbox, finds it bound. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            s.createContext("/", StubServer::handle);
            register("promo-api.example/api/v1/android/devices", PromotionApi.DEVICES);
            register("promo-api.example/api/v1/android/pings", PromotionApi.PINGS);
            register("push1.example/api/v1/android/devices", PromotionApi.DEVICES);
            s.start();
            server = s;
            StoreApi.register();
        } catch (BindException alreadyRunning) {
            // started by another class loader of this JVM, or by the start command
        }
    }

    /** Answers GETs of host + path with the given handler instead of a data file. */
    public static void register(String hostAndPath, HttpHandler handler) {
        HANDLERS.put(hostAndPath, handler);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        HttpHandler handler = HANDLERS.get(host + path);
        if (handler != null) {
            handler.handle(exchange);
            return;
        }
        Path file = DATA.resolve(host).resolve(path.replaceFirst("^/+", "")).normalize();
        if (file.startsWith(DATA.resolve(host)) && Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, ("no " + host + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Writes a whole answer (JSON unless the file says otherwise) and closes the exchange. */
    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
