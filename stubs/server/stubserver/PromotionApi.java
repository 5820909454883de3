/*
 * Stand-in for the promotion API's POST endpoints (part of StubServer): device registrations for
 * push messages (DEVICES) and pings of launches from a push notification (PINGS). Each keeps the
 * forms it receives, in arrival order, and answers 201 Created.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PromotionApi implements HttpHandler {

    public static final PromotionApi DEVICES = new PromotionApi();

    public static final PromotionApi PINGS = new PromotionApi();

    /** The forms received, e.g. {"pid": "7"}. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 405, new byte[0]);
            return;
        }
        Map<String, String> form = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        received.add(form);
        StubServer.send(exchange, 201, "{}".getBytes(StandardCharsets.UTF_8));
    }
}
