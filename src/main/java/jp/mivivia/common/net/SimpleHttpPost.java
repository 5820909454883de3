/*
 * Subclasses add name/value pairs with addParameter and supply the URI. post encodes the pairs in
 * insertion order as a form-urlencoded body, sends it with a fixed length and returns the response
 * body.
 */
package jp.mivivia.common.net;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A POST of the added parameters, form-urlencoded, to getUri().
 */
public abstract class SimpleHttpPost {

    /**
     * Kept as a list, not a map, so repeated names are all sent, in the order they were added.
     */
    private final List<String[]> mParameters = new ArrayList<>();

    public abstract Uri getUri();

    protected void addParameter(String name, String value) {
        mParameters.add(new String[]{name, value});
    }

    /**
     * @return the response body.
     * @throws HttpException when the server answers with a status other than 2xx.
     */
    public String post() throws IOException, HttpException {
        StringBuilder form = new StringBuilder();
        for (String[] parameter : mParameters) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as empty. For example, the pairs (q, "a b") and (x, null) give
            // "q=a+b&x=".
            form.append(URLEncoder.encode(parameter[0], "UTF-8")).append('=')
                    .append(parameter[1] == null ? "" : URLEncoder.encode(parameter[1], "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");

        Uri uri = getUri();
        HttpURLConnection connection = HttpConnections.open(uri);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The length is set from the encoded bytes, not the character count, so the body
            // streams unbuffered with a correct Content-Length.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            return HttpConnections.readBody(uri, connection);
        } finally {
            connection.disconnect();
        }
    }
}
