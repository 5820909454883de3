/*
 * Carries the inputs of one HTTP request for GHttpRequest.httpRequestExecute: context, URL, form
 * parameters, a header map and a cookie, plus a user agent that can only be set after
 * construction. The header map starts empty, so callers add entries to it before executing.
 */
package apps.ignisamerica.cleaner.ignislibrary.doc;

import android.content.Context;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDocHttpRequest {

	public GDocHttpRequest(Context csContext,
			String strRequestURL,
			List<NameValuePair> nameValuePair,
			String strCookie) {
		// コンテキスト
		this.mcsContext = csContext;
		// リクエストURL
		this.mstrRequestURL = strRequestURL;
		// ポストパラメータ
		this.maryNameValue = nameValuePair;
		// ヘッダーリスト
		this.mhttpHeader = new HashMap<String, String>();
		// クッキー取得
		if ( strCookie != null && strCookie.length() > 0 ) {
			// A null or empty cookie leaves the field at "", which the executor treats as "send no
			// Cookie header".
			this.mstrCookie = strCookie;
		}
	}
	// コンテキスト
	public Context mcsContext = null;
	// リクエストURL
	public String mstrRequestURL = "";
	// ポストパラメータ
	public List<NameValuePair> maryNameValue = null;
	// ヘッダーリスト
	public Map<String,String> mhttpHeader = null;
	// クッキー
	public String mstrCookie = "";
	// ユーザーエージェント
	public String mstrUserAgent = "";
}
