/*
 * Pairs a request's context and URL with the HttpResponse that httpRequestExecute stores here;
 * that response stays null if no request branch ran.
 */
package apps.ignisamerica.cleaner.ignislibrary.doc;

import android.content.Context;

import cz.msebera.android.httpclient.HttpResponse;

public class GDocHttpResponse {

	public GDocHttpResponse(Context csContext, String strRequestURL) {
		// コンテキスト
		this.mcsContext = csContext;
		// リクエストURL
		this.mstrRequestURL = strRequestURL;
	}
	// コンテキスト
	public Context mcsContext = null;
	// リクエストURL
	public String mstrRequestURL = "";
    // 返信された内容
	public HttpResponse mhttpResponse = null;
}
