/*
 * Sends one HTTP request with Apache HttpClient, built from a GDocHttpRequest, and wraps the reply
 * in a GDocHttpResponse. Helpers then read that reply's body as a stream, a string or an int, or
 * pick out headers and the Set-Cookie value. httpRequestExecute is the entry point, and each
 * reader takes its result. Every reader returns a fallback (null, "" or -1) when the response is
 * null, holds no HTTP response or is not status 200. Failures of the send are recorded in
 * mnRequestStatus, which the instance keeps across calls.
 */
package jp.pridatra.ilibrary.http;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import jp.pridatra.ilibrary.doc.GDocHttpRequest;
import jp.pridatra.ilibrary.doc.GDocHttpResponse;

import org.apache.http.Header;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class GHttpRequest {
	public static final int REQUEST_TYPE_POST = 0;
	public static final int REQUEST_TYPE_GET = 1;
	public static final int REQUEST_TYPE_PUT = 2;
	public static final int REQUEST_TYPE_DELETE = 3;

	/**
	 * Codes other than 200, 401 and 404 are negative, so they cannot clash with HTTP codes. Both
	 * timeout kinds share -9999, so a caller cannot tell a connect timeout from a read timeout.
	 */
	public static int REQUEST_STATUS_OK = 200;
	public static int REQUEST_STATUS_UNAUTHORIZED = 401;
	public static int REQUEST_STATUS_UNKNOW_PAGE = 404;
	public static int REQUEST_STATUS_CONNECT_TIMEOUT = -9999;
	public static int REQUEST_STATUS_SOCKET_TIMEOUT = REQUEST_STATUS_CONNECT_TIMEOUT;
	public static int REQUEST_STATUS_UNSUPPORT_ENCODING = -9997;
	public static int REQUEST_STATUS_IOEXCEPTION = -9996;
	public static int REQUEST_STATUS_NO_NETWORK = -9995;
	
	/**
	 * Only the catch blocks below assign this. After a successful call it still holds its initial
	 * value, or the code of an earlier failure.
	 */
	public int mnRequestStatus = REQUEST_STATUS_IOEXCEPTION;
	
	/**
	 * Builds one request of the chosen type with every entry of the request's header map, plus the
	 * cookie string as a Cookie header when it is non-empty. POST and PUT also carry the
	 * name/value list as a UTF-8 form body; GET and DELETE carry none. Returns null on any caught
	 * failure. A type outside 0..3 sends nothing and returns the response object as constructed.
	 */
	public GDocHttpResponse httpRequestExecute( GDocHttpRequest dRequest, int nRequestType ) {
		GDocHttpResponse dResponse = new GDocHttpResponse( dRequest.mcsContext, dRequest.mstrRequestURL );
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParms = new BasicHttpParams();
		// Both limits are 10000 ms: one for opening the connection, one for waiting on data from
		// the socket.
		httpParms.setIntParameter( HttpConnectionParams.CONNECTION_TIMEOUT , 10000 );
		httpParms.setIntParameter( HttpConnectionParams.SO_TIMEOUT , 10000 );
		// An empty user agent leaves the client's default in place.
		if( dRequest.mstrUserAgent.length() > 0 ) {
			httpParms.setParameter( CoreProtocolPNames.USER_AGENT , dRequest.mstrUserAgent );
		}
		try {
			if( nRequestType == REQUEST_TYPE_POST ) {
				HttpPost httpPost = new HttpPost( dRequest.mstrRequestURL );
				// add HTTP header into HTTP Request 
				for( String sKey : dRequest.mhttpHeader.keySet() ) {
					String value = dRequest.mhttpHeader.get( sKey );
					httpPost.addHeader( sKey , value );
				}
				// add cookie into HTTP Request
				if( dRequest.mstrCookie.length() > 0 ) {
					httpPost.addHeader( "Cookie" , dRequest.mstrCookie );
				}
				// add Post Parmeter into HTTP Request
				if( dRequest.maryNameValue != null ) {
					httpPost.setEntity( new UrlEncodedFormEntity( dRequest.maryNameValue, HTTP.UTF_8 ) );
				}
				// Timeouts and user agent reach the request through its own params, not through
				// the client.
				httpPost.setParams( httpParms );
				dResponse.mhttpResponse = httpclient.execute( httpPost );
			} else if( nRequestType == REQUEST_TYPE_GET ) {
				HttpGet httpGet = new HttpGet( dRequest.mstrRequestURL );
				for( String sKey : dRequest.mhttpHeader.keySet() ) {
					String value = dRequest.mhttpHeader.get( sKey );
					httpGet.addHeader( sKey , value );
				}
				// add cookie into HTTP Request
				if( dRequest.mstrCookie.length() > 0 ) {
					httpGet.addHeader( "Cookie" , dRequest.mstrCookie );
				}
				httpGet.setParams( httpParms );
				dResponse.mhttpResponse = httpclient.execute( httpGet );
			} else if( nRequestType == REQUEST_TYPE_PUT ) {
				HttpPut httpPut = new HttpPut( dRequest.mstrRequestURL );
				for( String sKey : dRequest.mhttpHeader.keySet() ) {
					String value = dRequest.mhttpHeader.get( sKey );
					httpPut.addHeader( sKey , value );
				}
				// add cookie into HTTP Request
				if( dRequest.mstrCookie.length() > 0 ) {
					httpPut.addHeader( "Cookie" , dRequest.mstrCookie );
				}
				if( dRequest.maryNameValue != null ) {
					httpPut.setEntity( new UrlEncodedFormEntity( dRequest.maryNameValue, HTTP.UTF_8 ) );
				}
				httpPut.setParams( httpParms );
				dResponse.mhttpResponse = httpclient.execute( httpPut );
			} else if( nRequestType == REQUEST_TYPE_DELETE ) {
				HttpDelete httpDelete = new HttpDelete( dRequest.mstrRequestURL );
				for( String sKey : dRequest.mhttpHeader.keySet() ) {
					String value = dRequest.mhttpHeader.get( sKey );
					httpDelete.addHeader( sKey , value );
				}
				// add cookie into HTTP Request
				if( dRequest.mstrCookie.length() > 0 ) {
					httpDelete.addHeader( "Cookie" , dRequest.mstrCookie );
				}
				httpDelete.setParams( httpParms );
				dResponse.mhttpResponse = httpclient.execute( httpDelete );
			}
		} catch (ConnectTimeoutException e) {
			mnRequestStatus = REQUEST_STATUS_CONNECT_TIMEOUT;
			e.printStackTrace();
			dResponse = null;
		} catch ( SocketTimeoutException e ) {
			mnRequestStatus = REQUEST_STATUS_SOCKET_TIMEOUT;
			e.printStackTrace();
			dResponse = null;
		} catch (UnsupportedEncodingException e ) {
			mnRequestStatus = REQUEST_STATUS_UNSUPPORT_ENCODING;
			e.printStackTrace();
			dResponse = null;
		} catch ( IOException e ) {
			mnRequestStatus = REQUEST_STATUS_IOEXCEPTION;
			e.printStackTrace();
			dResponse = null;
		}
		return dResponse;
	}
	
	/**
	 * Buffers the whole body of a 200 reply and hands it back as an in-memory stream. The bytes
	 * are decoded to a String with the default charset and re-encoded the same way. An empty body,
	 * a non-200 status or a read error yields null.
	 */
	public InputStream getInputStremFromResponseInfo( GDocHttpResponse dResponse ) {
		if( dResponse != null ) {
			if( dResponse.mhttpResponse != null ) {
				if( dResponse.mhttpResponse.getStatusLine().getStatusCode() == 200 ) {
					try {
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						dResponse.mhttpResponse.getEntity().writeTo( byteArrayOutputStream );
						String strData = byteArrayOutputStream.toString();
						if( strData != null ) {
							if( strData.length() > 0 ) {
								return new ByteArrayInputStream( strData.getBytes() );
							}
						}
					} catch ( IOException e ) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Reads the body the same way as above but returns the text. "" stands for no response, a
	 * non-200 status, a read error or an empty body alike.
	 */
	public String getStringFromResponseInfo( GDocHttpResponse dResponse ) {
		String strInfo = "";
		if( dResponse != null ) {
			if( dResponse.mhttpResponse != null ) {
				if( dResponse.mhttpResponse.getStatusLine().getStatusCode() == 200 ) {
					try {
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						dResponse.mhttpResponse.getEntity().writeTo( byteArrayOutputStream );
						strInfo = byteArrayOutputStream.toString();
						if( strInfo == null ) {
							strInfo = "";
						}
					} catch ( IOException e ) {
						e.printStackTrace();
					}
				}
			}
		}
		return strInfo;
	}
	
	/**
	 * Parses the full body as one decimal int, so "42" gives 42. "42\n" or "" throw
	 * NumberFormatException and give -1, the same value as a non-200 reply or a failed read.
	 */
	public int getIntFromResponseInfo( GDocHttpResponse dResponse ) {
		int nRt = -1;
		if( dResponse != null ) {
			if( dResponse.mhttpResponse != null ) {
				if( dResponse.mhttpResponse.getStatusLine().getStatusCode() == 200 ) {
					try {
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						dResponse.mhttpResponse.getEntity().writeTo( byteArrayOutputStream );
						String strData = byteArrayOutputStream.toString();
						if( strData != null ) {
							try {
								nRt = Integer.parseInt(strData);
							} catch ( NumberFormatException e ) {}
						}
					} catch ( IOException e ) {
						e.printStackTrace();
					}
				}
			}
		}
		return nRt;
	}
	
	/**
	 * Asks for a single header name, so the result is at most the first Set-Cookie header. Slot 0
	 * stays null when the reply has none, and then null is returned.
	 */
	public Header getCookieFromResponseInfo( GDocHttpResponse dResponse ) {
		Header Rt = null;
		if( dResponse != null ) {
			if( dResponse.mhttpResponse != null ) {
				String[] arystrCookie = { "Set-Cookie" };
				Header[] aryHeader = getHeaderFromResponseInfo( dResponse , arystrCookie );
				if( aryHeader != null ) {
					if( aryHeader.length > 0 ) {
						Rt = aryHeader[ 0 ];
					}
				}
			}
		}
		return Rt;
	}
	
	/**
	 * createInstance must run before CookieSyncManager.getInstance, which fails without it, and
	 * here it runs even when there is no cookie. The cookie is stored under the request URL and
	 * synced to the WebView cookie store at once.
	 */
	public void setCookieFromResponseInfo( GDocHttpResponse dResponse ) {
		if( dResponse != null ) {
			if( dResponse.mhttpResponse != null ) {
				Header hCookie = getCookieFromResponseInfo( dResponse );
				CookieSyncManager.createInstance( dResponse.mcsContext );
				if( hCookie != null ) {
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.setCookie( dResponse.mstrRequestURL , hCookie.getValue() );
					CookieSyncManager.getInstance().sync();
				}
			}
		}
	}
	
	/**
	 * Returns an array with one slot per requested name, filled in the order headers appear in the
	 * reply, matching names case-sensitively. Slots go to any match, not one per name. For
	 * example, asking for {"Set-Cookie", "ETag"} on a reply with two Set-Cookie headers and no
	 * ETag fills both slots with the cookies. Unused slots stay null, and a non-200 reply gives
	 * null.
	 */
	public Header[] getHeaderFromResponseInfo( GDocHttpResponse dResponse , String[] arystrGetHeaderName ) {
		Header[] RtHeader = null;
		if( dResponse != null ) {
			if( dResponse.mhttpResponse != null ) {
				if( dResponse.mhttpResponse.getStatusLine().getStatusCode() == 200 ) {
					RtHeader = new Header[ arystrGetHeaderName.length ];
					int nCount = 0;
					Header[] arrHeader = dResponse.mhttpResponse.getAllHeaders();
					for( Header header : arrHeader ) {
						String sHeaderName = header.getName();
						for( String strHeaderName : arystrGetHeaderName ) {
							// headers beyond the requested count are ignored
							if( strHeaderName.equals( sHeaderName ) && nCount < RtHeader.length ) {
								RtHeader[ nCount ] = header;
								nCount++;
							}
						}
					}
				}
			}
		}
		return RtHeader;
	}
}
