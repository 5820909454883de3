/*
 * Checked exception that reports an HTTP status for a request address. Its message is the address,
 * a newline, then "Status code : " and the code, and only classes in this package can create it.
 */
package jp.mivivia.common.net;

import android.net.Uri;

public class HttpException extends Exception {

    private final Uri uri;

    private final int statusCode;

    HttpException(Uri uri, int statusCode) {
        super(uri.toString() + "\nStatus code : " + statusCode);
        this.uri = uri;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
