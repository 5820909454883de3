/*
 * Retrofit interface: each GET fetches one JSON file from the update server and hands the parsed
 * object, or the failure, to the callback.
 */
package apps.ignisamerica.cleaner.net.api;

import apps.ignisamerica.cleaner.model.Country;
import apps.ignisamerica.cleaner.model.Notify;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * The update settings, answered on the main thread.
 */
public interface JsonService {

    @GET("/notify.json")
    void getJson(Callback<Notify> callback);

    @GET("/country.json")
    void getCountryJson(Callback<Country> callback);
}
