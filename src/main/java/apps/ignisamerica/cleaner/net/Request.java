/*
 * Holds fixed web addresses; the private constructor keeps the class from being instantiated.
 */
package apps.ignisamerica.cleaner.net;

/**
 * Addresses of the app's web pages.
 */
public final class Request {

    /** The banner page that GAdView shows to Japanese-language users in the app manager. */
    public static final String BANNER_URL = "http://banner.example/cleaner/banner.html";

    private Request() {
    }
}
