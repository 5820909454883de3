/*
 * Opens an HttpURLConnection for a Uri and reads a successful response body as a UTF-8 string. Any
 * status outside 200–299 becomes an HttpException before the body is read.
 */
package jp.mivivia.common.net;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What SimpleHttpGet and SimpleHttpPost share.
 */
final class HttpConnections {

    static HttpURLConnection open(Uri uri) throws IOException {
        return (HttpURLConnection) new URL(uri.toString()).openConnection();
    }

    static String readBody(Uri uri, HttpURLConnection connection) throws IOException, HttpException {
        int status = connection.getResponseCode();
        // For example, 204 passes, while 304 and 404 throw.
        if (status < 200 || status >= 300) {
            throw new HttpException(uri, status);
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            // The bytes are collected first and decoded once at the end, so a multibyte character
            // split across reads stays intact.
            return body.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private HttpConnections() {
    }
}
