/*
 * Stand-in for the store API of the bundled "more apps" store (ignis.appstore's IgnisService),
 * the maker's server, which can't be had. GET /api/v1/home and /api/v1/more are built from
 * data/appstore-api.example/catalogue.json: /home gives the colours, the texts in the language of
 * the LOCALE header (English when the catalogue lacks it), the three ad sections and the apps
 * marked "home"; /more gives all apps. Both leave out the app named by the PACKAGE_NAME header.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class StoreApi implements HttpHandler {

    private static final String BASE = "appstore-api.example/api/v1/";

    static void register() {
        StubServer.register(BASE + "home", new StoreApi(true));
        StubServer.register(BASE + "more", new StoreApi(false));
    }

    private final boolean home;

    private StoreApi(boolean home) {
        this.home = home;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] file = Files.readAllBytes(StubServer.DATA.resolve("appstore-api.example/catalogue.json"));
        JsonObject catalogue = JsonParser.parseString(new String(file, StandardCharsets.UTF_8)).getAsJsonObject();
        String packageName = exchange.getRequestHeaders().getFirst("PACKAGE_NAME");
        String language = exchange.getRequestHeaders().getFirst("LOCALE");

        JsonArray apps = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject().deepCopy();
            boolean onHome = app.remove("home").getAsBoolean();
            if (app.get("package_name").getAsString().equals(packageName) || home && !onHome) {
                continue;
            }
            app.add("title", inLanguage(app.getAsJsonObject("title"), language));
            app.add("description", inLanguage(app.getAsJsonObject("description"), language));
            apps.add(app);
        }
        JsonObject answer = new JsonObject();
        if (home) {
            JsonObject colors = new JsonObject();
            for (Map.Entry<String, JsonElement> color : catalogue.getAsJsonObject("colors").entrySet()) {
                // "#AARRGGBB" as the signed ARGB int that the client reads
                colors.addProperty(color.getKey(), (int) Long.parseLong(color.getValue().getAsString().substring(1), 16));
            }
            answer.add("colors", colors);
            answer.add("strings", inLanguage(catalogue.getAsJsonObject("strings"), language));
            for (String tier : new String[]{"tier1_mopub", "tier2_fb", "tier3_mopub"}) {
                answer.add(tier, catalogue.get(tier));
            }
        }
        answer.add("ignis_apps", apps);
        StubServer.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement inLanguage(JsonObject byLanguage, String language) {
        return byLanguage.has(language) ? byLanguage.get(language) : byLanguage.get("en");
    }
}
