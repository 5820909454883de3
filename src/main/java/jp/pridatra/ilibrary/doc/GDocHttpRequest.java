/*
 * Carries the inputs of one HTTP request: context, URL, form name/value pairs, a header map, a
 * cookie and a user agent. The constructor always creates a fresh empty header map, so callers can
 * put headers without a null check. The user agent stays "" until a caller sets it.
 */
package jp.pridatra.ilibrary.doc;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class GDocHttpRequest {

	public Context					mcsContext		= null;
	public String					mstrRequestURL	= "";
	public List<NameValuePair>		maryNameValue	= null;
	public Map<String, String>		mhttpHeader		= null;
	public String					mstrCookie		= "";
	public String					mstrUserAgent	= "";

	public GDocHttpRequest(Context csContext, String strRequestURL, List<NameValuePair> nameValuePair, String strCookie) {
		mcsContext		= null;
		mstrRequestURL	= "";
		maryNameValue	= null;
		mhttpHeader		= null;
		mstrCookie		= "";
		mstrUserAgent	= "";

		mcsContext		= csContext;
		mstrRequestURL	= strRequestURL;
		maryNameValue	= nameValuePair;
		mhttpHeader		= new HashMap<String, String>();
		// A null or empty cookie leaves mstrCookie at "", so the field is never null right after
		// construction.
		if(strCookie != null && strCookie.length() > 0) {
			mstrCookie = strCookie;
		}
	}

}
