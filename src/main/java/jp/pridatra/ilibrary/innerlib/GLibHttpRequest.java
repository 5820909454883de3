/*
 * Thin wrappers over GHttpRequest for the library's own server calls. Four of them fetch text from
 * a given URL by GET and return the body, or "" on any failure. One posts a push registration id
 * with device details and returns the HTTP status code.
 */
package jp.pridatra.ilibrary.innerlib;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import jp.pridatra.ilibrary.doc.GDocHttpRequest;
import jp.pridatra.ilibrary.doc.GDocHttpResponse;
import jp.pridatra.ilibrary.http.GHttpRequest;
import jp.pridatra.ilibrary.utils.GDeviceManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GLibHttpRequest extends GHttpRequest {
	
	/**
	 * All four GET helpers share this shape, built from only context and URL. "" covers a failed
	 * send, a non-200 reply and an empty body alike.
	 */
	public String getAppInfo( Context csContext , String strURL ) {
		GDocHttpRequest dRequest = new GDocHttpRequest( csContext , strURL , null , null );
		GDocHttpResponse dRespons = super.httpRequestExecute( dRequest , GHttpRequest.REQUEST_TYPE_GET );
		return super.getStringFromResponseInfo( dRespons );
	}

	public String getAdInfo( Context csContext , String strURL ) {
		GDocHttpRequest dRequest = new GDocHttpRequest( csContext , strURL , null , null ); 
		GDocHttpResponse dRespons = super.httpRequestExecute( dRequest , GHttpRequest.REQUEST_TYPE_GET);
		return super.getStringFromResponseInfo( dRespons );
	}
	
	public String getForceUpdateInfo( Context csContext , String strURL ) {
		GDocHttpRequest dRequest = new GDocHttpRequest( csContext , strURL , null , null );
		GDocHttpResponse dRespons = super.httpRequestExecute( dRequest , GHttpRequest.REQUEST_TYPE_GET );
		return super.getStringFromResponseInfo( dRespons );
	}
	
	/**
	 * Posts seven form fields describing the app and device under device[...] keys, which
	 * httpRequestExecute encodes as UTF-8. Returns the server's status code, or 401 when no
	 * response came back, so a failed send reads the same as an unauthorized reply.
	 */
	public int postGCMRegAPI( Context csContext , String strRegURL , String strRegID ) {
		int nRt = GHttpRequest.REQUEST_STATUS_UNAUTHORIZED;
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(7);
		nameValuePair.add( new BasicNameValuePair( "device[package]" , csContext.getPackageName() ) );
		nameValuePair.add( new BasicNameValuePair( "device[registration_id]" , strRegID ) );
		nameValuePair.add( new BasicNameValuePair( "device[uuid]" , GDeviceManager.getUUID( csContext ) ) );
		nameValuePair.add( new BasicNameValuePair( "device[timezone]" , TimeZone.getDefault().getID() ) );
		nameValuePair.add( new BasicNameValuePair( "device[carrier]" , Build.BRAND ) );
		nameValuePair.add( new BasicNameValuePair( "device[model_name]" , Build.MANUFACTURER + " " + Build.MODEL ) );
		// The SDK level as a decimal string; for example, 19 becomes "19".
		nameValuePair.add( new BasicNameValuePair( "device[version]" , String.format( "%d", Build.VERSION.SDK_INT ) ) );
		// Logs the same time zone id that is sent as device[timezone].
		Log.v( "GCMIntentService" , "TimeZone = " + TimeZone.getDefault().getID() );
		try {
			GDocHttpRequest dRequest = new GDocHttpRequest( csContext , strRegURL , nameValuePair , null );
			GDocHttpResponse dRespons = super.httpRequestExecute( dRequest , GHttpRequest.REQUEST_TYPE_POST );
			if( dRespons != null ) {
				if( dRespons.mhttpResponse != null ) {
					if( dRespons.mhttpResponse.getStatusLine() != null ) {
						nRt = dRespons.mhttpResponse.getStatusLine().getStatusCode();
					}
				}
			}
		} catch ( IllegalStateException e ) {
			e.printStackTrace();
		}
		return nRt;
	}
	
	public String getLocalNotificationInfo( Context csContext , String strURL ) {
		GDocHttpRequest dRequest = new GDocHttpRequest( csContext , strURL , null , null );
		GDocHttpResponse dRespons = super.httpRequestExecute( dRequest , GHttpRequest.REQUEST_TYPE_GET );
		return super.getStringFromResponseInfo( dRespons );
	}
}
