/*
 * Makes a Retrofit proxy for an annotated interface, with its paths resolved against the update
 * server's base address.
 */
package apps.ignisamerica.cleaner.net;

import retrofit.RestAdapter;

/**
 * Builds the REST services of the update server.
 */
public class RestUtils {

    private static final String UPDATE_ENDPOINT = "http://updates.example/usaapps/and_07cleaner";

    public static <T> T createJsonService(Class<T> service) {
        // A new adapter is built on every call, and nothing is cached.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(UPDATE_ENDPOINT)
                .build();
        return restAdapter.create(service);
    }
}
