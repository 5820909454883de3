/*
 * Subclasses supply only the URI. get reads the body through HttpConnections and always
 * disconnects, even when reading throws.
 */
package jp.mivivia.common.net;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A GET of the resource at getUri().
 */
public abstract class SimpleHttpGet {

    public abstract Uri getUri();

    /**
     * @return the response body.
     * @throws HttpException when the server answers with a status other than 2xx.
     */
    public String get() throws IOException, HttpException {
        // getUri is called once, so any exception names the URI that was actually requested.
        Uri uri = getUri();
        HttpURLConnection connection = HttpConnections.open(uri);
        try {
            return HttpConnections.readBody(uri, connection);
        } finally {
            connection.disconnect();
        }
    }
}
