/*
 * Pairs an HTTP response with the context and request URL behind it; the constructor sets only
 * those two, leaving mhttpResponse null until a caller fills it.
 */
package jp.pridatra.ilibrary.doc;

import android.content.Context;

import org.apache.http.HttpResponse;

public class GDocHttpResponse {

	public Context			mcsContext			= null;
	public HttpResponse		mhttpResponse		= null;
	public String			mstrRequestURL		= "";

	public GDocHttpResponse(Context csContext, String strRequestURL) {
		mcsContext		= null;
		mhttpResponse	= null;
		mstrRequestURL	= "";

		mcsContext		= csContext;
		mstrRequestURL	= strRequestURL;
	}

}
