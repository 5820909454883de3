/*
 * Wraps a DefaultHttpClient to send the POST, GET, PUT or DELETE request described by a
 * GDocHttpRequest. It returns a GDocHttpResponse, or null on failure, with the cause recorded in
 * mnRequestStatus. Each call builds a fresh client with 10-second connection and socket timeouts.
 * The other methods read a response from httpRequestExecute: the body as text, a chosen set of
 * headers, or the first Set-Cookie header. The body and header readers treat a missing response or
 * any status other than 200 as empty.
 */
package apps.ignisamerica.cleaner.ignislibrary.http;

import apps.ignisamerica.cleaner.ignislibrary.doc.GDocHttpRequest;
import apps.ignisamerica.cleaner.ignislibrary.doc.GDocHttpResponse;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpDelete;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.CoreProtocolPNames;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.protocol.HTTP;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

/**
 * HTTPリクエスト用Wrapperクラス
 *
 */
public class GHttpRequest {

	/**
	 * POSTリクエスト用定数
	 */
	public static final int REQUEST_TYPE_POST = 0;
	/**
	 * GETリクエスト用定数
	 */
	public static final int REQUEST_TYPE_GET = 1;
	/**
	 * PUTリクエスト用定数
	 */
	public static final int REQUEST_TYPE_PUT = 2;
	/**
	 * DELETEリクエスト用定数
	 */
	public static final int REQUEST_TYPE_DELETE = 3;


	/**
	 * Status codes stored in mnRequestStatus when httpRequestExecute fails; they are negative,
	 * which keeps them outside the range of HTTP status codes.
	 */
	public static int REQUEST_STATUS_CONNECT_TIMEOUT = -9999;
	/**
	 * The socket timeout shares the connect timeout's value, so a caller reading mnRequestStatus
	 * sees -9999 for both kinds of timeout.
	 */
	public static int REQUEST_STATUS_SOCKET_TIMEOUT = REQUEST_STATUS_CONNECT_TIMEOUT;
	public static int REQUEST_STATUS_UNSUPPORT_ENCODING = -9997;
	public static int REQUEST_STATUS_IOEXCEPTION = -9996;
	/**
	 * Written only when a request throws; a successful call leaves it unchanged, so it describes
	 * the cause only right after a null return.
	 */
	public int mnRequestStatus = REQUEST_STATUS_IOEXCEPTION;

	/**
	 *
	 * HTTPリクエストを実行する。
	 *
	 * @param  dRequest  リクエスト情報（コンテキスト、URL、パラメータ、ヘッダー、クッキー）を引数に渡す。
	 * @param  nRequestType リクエストのタイプを指定する（REQUEST_TYPE_POST,REQUEST_TYPE_GET,REQUEST_TYPE_PUT,REQUEST_TYPE_DELETE)。
	 * @return レスポンス情報（例外発生時はnull）
	 *
	 */
	public GDocHttpResponse httpRequestExecute(GDocHttpRequest dRequest, int nRequestType ) {

		// The response is created before anything is sent. If nRequestType matches no branch, it
		// is returned with a null mhttpResponse.
		GDocHttpResponse  dResponse = new GDocHttpResponse( dRequest.mcsContext, dRequest.mstrRequestURL);
		// DefaultHttpClientのインスタンス作成
		DefaultHttpClient httpclient = new DefaultHttpClient() ;
		// connection.timeout,socket.timeoutのパラメータを設定
		HttpParams httpParms = new BasicHttpParams();
		// HTTPコネクションSettingsのタイムアウト設定
		httpParms.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		// HTTPソケットのタイムアウト設定
		httpParms.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
		// ユーザーエージェントの設定
		if ( dRequest.mstrUserAgent.length() > 0 ) {
			// http.useragent
			httpParms.setParameter(CoreProtocolPNames.USER_AGENT, dRequest.mstrUserAgent);
		}
		// Each branch copies every header-map entry, then adds the cookie if it is non-empty, then
		// attaches the shared timeout and user-agent params before executing. Only POST and PUT
		// send maryNameValue, as a UTF-8 URL-encoded form body; GET and DELETE ignore it.
		try {
			// リクエストがPOSTの時
			if(nRequestType == REQUEST_TYPE_POST) {
				// HttpPostのインスタンス作成
				HttpPost httpPost = new HttpPost(dRequest.mstrRequestURL);
				// HttpPostで渡すヘッダーを設定
				for (String key : dRequest.mhttpHeader.keySet() )
				{
					// Headers are added rather than set, so a map key named Cookie plus a
					// non-empty mstrCookie sends two Cookie headers.
					String value = dRequest.mhttpHeader.get(key);
					httpPost.addHeader(key, value);
				}
				// クッキーが設定されていたらクッキーも追加
				if ( dRequest.mstrCookie.length() > 0 ) {
					httpPost.addHeader("Cookie", dRequest.mstrCookie);
				}
				// nameValuePair引数のnullチェック
				if(dRequest.maryNameValue != null){
					// HttpEntityをhttpPostに渡す。（第二引数はUTF-8形式）
					httpPost.setEntity(new UrlEncodedFormEntity(dRequest.maryNameValue, HTTP.UTF_8));
				}
				// HttpPostにHttpParamsを渡す
				httpPost.setParams(httpParms);
				// httpclientを利用しHttpPostを実行する
				dResponse.mhttpResponse= httpclient.execute(httpPost) ;
			}
			// リクエストがGETの時
			else if(nRequestType == REQUEST_TYPE_GET) {
				// HttpGetのインスタンス作成
				HttpGet httpGet = new HttpGet(dRequest.mstrRequestURL) ;
				// HttpGetで渡すヘッダーを設定
				for (String key : dRequest.mhttpHeader.keySet() )
				{
					String value = dRequest.mhttpHeader.get(key);
					httpGet.addHeader(key, value);
				}
				// クッキーが設定されていたらクッキーも追加
				if ( dRequest.mstrCookie.length() > 0 ) {
					httpGet.addHeader("Cookie", dRequest.mstrCookie);
				}
				// リクエストにHTTP接続パラメータを設定
				httpGet.setParams(httpParms);
				// httpclientを利用しHttpGetを実行する
				dResponse.mhttpResponse = httpclient.execute(httpGet);

			}
			// リクエスト方式がPUTの時
			else if(nRequestType == REQUEST_TYPE_PUT) {
				// HttpPutのインスタンス作成
				HttpPut httpPut = new HttpPut(dRequest.mstrRequestURL) ;
				// HttpPutで渡すヘッダーを設定
				for (String key : dRequest.mhttpHeader.keySet() )
				{
					String value = dRequest.mhttpHeader.get(key);
					httpPut.addHeader(key, value);
				}
				// クッキーが設定されていたらクッキーも追加
				if ( dRequest.mstrCookie.length() > 0 ) {
					httpPut.addHeader("Cookie", dRequest.mstrCookie);
				}
				// A null parameter list sends the PUT with no body at all rather than an empty
				// form.
				if(dRequest.maryNameValue != null){
					// HttpEntityをhttpPutに渡す。（第二引数はUTF-8形式）
					httpPut.setEntity(new UrlEncodedFormEntity(dRequest.maryNameValue, HTTP.UTF_8));
				}
				// リクエストにHTTP接続パラメータを設定
				httpPut.setParams(httpParms);
				// httpclientを利用しHttpPutを実行する
				dResponse.mhttpResponse = httpclient.execute(httpPut);

			}
			else if (nRequestType == REQUEST_TYPE_DELETE) {
				HttpDelete httpDelete = new HttpDelete(dRequest.mstrRequestURL);
				// HttpDeleteで渡すヘッダーを設定
				for (String key : dRequest.mhttpHeader.keySet() )
				{
					String value = dRequest.mhttpHeader.get(key);
					httpDelete.addHeader(key, value);
				}
				// クッキーが設定されていたらクッキーも追加
				if ( dRequest.mstrCookie.length() > 0 ) {
					httpDelete.addHeader("Cookie", dRequest.mstrCookie);
				}
				// リクエストにHTTP接続パラメータを設定
				httpDelete.setParams(httpParms);
				// httpclientを利用しHttpDeleteを実行する
				dResponse.mhttpResponse = httpclient.execute(httpDelete);
			}
			// Reached when execute returns without throwing. The status code is not checked here,
			// so a 404 or 500 still yields a non-null response.
			return dResponse;
		}
		catch (ConnectTimeoutException e) {
			// The two timeout catches and the encoding catch come before IOException because their
			// exceptions are IOException subclasses; placed after it, they would not compile.
			mnRequestStatus = REQUEST_STATUS_CONNECT_TIMEOUT;
			e.printStackTrace();
		}
		catch (SocketTimeoutException e) {
			mnRequestStatus = REQUEST_STATUS_SOCKET_TIMEOUT;
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			mnRequestStatus = REQUEST_STATUS_UNSUPPORT_ENCODING;
			e.printStackTrace();
		} catch (IOException e) {
			mnRequestStatus = REQUEST_STATUS_IOEXCEPTION;
			e.printStackTrace();
		}
		// Every failure path ends here after printing the stack trace, so the caller gets null and
		// must read mnRequestStatus for the cause.
		return null;
	}

	/**
	 *
	 * httpResponseの返信内容を文字列として返す。
	 *
	 * @param  dResponse httpRequestExecuteの戻り値を設定する。
	 * @return  httpResponseの返信内容
	 *
	 */
	public String getStringFromResponseInfo(GDocHttpResponse dResponse) {
		// A null response, as returned after a failure, yields an empty string instead of
		// throwing.
		if ( dResponse != null && dResponse.mhttpResponse != null ) {
			// Any status other than 200, including other 2xx codes such as 201 or 204, yields an
			// empty string without reading the body.
			if ( dResponse.mhttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ) {
				try {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();;
					dResponse.mhttpResponse.getEntity().writeTo(byteArrayOutputStream);
					// ByteArrayOutputStream.toString decodes the bytes with the platform default
					// charset, not the charset the response declares.
					String s = byteArrayOutputStream.toString();
					if (s != null) { return s; }
				} catch (IOException e) { e.printStackTrace();}
			}
		}
		// The empty string therefore stands alike for no response, a non-200 status, a read
		// failure and a genuinely empty body.
		return "";
	}
	/**
	 *
	 * httpResponseの返信内容からcookieを取得して返す
	 *
	 * @param  dResponse httpRequestExecuteの戻り値を設定する。
	 * @return  cookieが保存されたHeaderクラス
	 *
	 * @note クッキー保存・セッション管理を行う際に利用する
	 *
	 */
	public Header getCookieFromResponseInfo(GDocHttpResponse dResponse) {
		if ( dResponse != null && dResponse.mhttpResponse != null ) {
			// Only the first Set-Cookie header is returned, because the lookup array has one slot;
			// further cookies in the same response are dropped.
			String[] arystrCookie = {"Set-Cookie"};
			Header[] aryHeader = this.getHeaderFromResponseInfo(dResponse, arystrCookie);
			if ( aryHeader != null && aryHeader.length > 0 ) {
				return aryHeader[0];
			}
		}
		// Null for a missing response, a non-200 status, or a response with no Set-Cookie header.
		return null;
	}
	/**
	 *
	 * httpResponseの返信内容から指定されたヘッダーを取得して返す
	 *
	 * @param  dResponse httpRequestExecuteの戻り値を設定する。
	 * @param  arystrGetHeaderName 取得するヘッダー名
	 * @return  ヘッダーが保存されたHeaderクラス配列
	 *
	 */
	public Header[] getHeaderFromResponseInfo(GDocHttpResponse dResponse, String[] arystrGetHeaderName) {
		// 返すHeaderクラス配列
		Header RtHeader[] = null;
		// 取得用の配列
		if ( dResponse != null && dResponse.mhttpResponse != null ) {
			if ( dResponse.mhttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ) {
				// The result has one slot per requested name. For example, requesting
				// {"Date","Server"} from a response that has both gives a two-slot array, filled
				// in the response's header order rather than the request's order.
				RtHeader = new Header[arystrGetHeaderName.length];
				// 入力されたヘッダーからそのまま取得
				Header[] arrHeader = dResponse.mhttpResponse.getAllHeaders();
				// nCount tracks the next free slot across all names. Requesting
				// {"Set-Cookie","Date"} from a response whose two Set-Cookie headers come before
				// Date fills both slots with cookies and drops Date.
				int nCount = 0;
				for (Header header : arrHeader) {
					// Names are compared with equals, so matching is case-sensitive: "set-cookie"
					// does not match "Set-Cookie".
					String sHeaderName = header.getName();
					for (String strHeaderName: arystrGetHeaderName) {
						// 配列の大きさを超えた分は取得しない
						if (strHeaderName.equals(sHeaderName) && nCount < RtHeader.length) {
							// ヘッダーの中身を取得
							RtHeader[nCount] = header;
							nCount++;
						}
					}
				}
			}
		}
		// Null when the response is missing or not 200. Otherwise the array is non-null, but any
		// slots left unfilled are null, so callers must check each element.
		return RtHeader;
	}
}
