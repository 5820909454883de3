/*
 * Parses JSON text from the server into preferences or plain result objects. The app-info parser
 * copies the leading, promotion and review sections into GLibPreferences, writing blank or false
 * defaults for missing keys, and starts a background download of the promotion image. The ad
 * parser stores per-network ratings. The other parsers each read one section and return fallback
 * values instead of throwing. Every method builds its own JSONObject from the text, so they share
 * no state beyond the preferences.
 */
package jp.pridatra.ilibrary.innerlib;

import android.content.Context;

import jp.pridatra.ilibrary.async.GImageDownloader;
import jp.pridatra.ilibrary.dialog.GImageInfoDialog;
import jp.pridatra.ilibrary.doc.GDocUpdateInfo;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GLibJSONParser {
	/**
	 * Returns false when the text is not a JSON object, or when leading lacks force, message or
	 * url. It is also false when promotion lacks id, label, image_url or url, or when review or
	 * its message is missing. A missing leading or promotion object only blanks that section and
	 * leaves the result true.
	 */
	public static boolean PerserAppInfoToPreference( final Context csContext , String strJson ) {
		boolean bRt = true;
		JSONObject csObject = null;
		try {
			csObject = new JSONObject( strJson );
		} catch ( JSONException e ) {
			e.printStackTrace();
			bRt = false;
		}
		
		// A failed parse leaves csObject null, so no section is touched.
		if( bRt ) {
			// leading event START
			GLibPreferences csGlibPre = new GLibPreferences( csContext );
			try {
				JSONObject csLeading = csObject.getJSONObject( "leading" );
				try {
					csGlibPre.setPreferencesBoolean( "pre_key_leading_force" , csLeading.getBoolean( "force" ) );
					csGlibPre.setPreferencesStr( "pre_key_leading_message" , csLeading.getString( "message" ) );
					csGlibPre.setPreferencesStr( "pre_key_leading_url" , csLeading.getString( "url" ) );
				} catch ( JSONException e ) {
					csGlibPre.setPreferencesBoolean( "pre_key_leading_force" , false );
					csGlibPre.setPreferencesStr( "pre_key_leading_message" , "" );
					csGlibPre.setPreferencesStr( "pre_key_leading_url" , "" );
					bRt = false;
				}
				try {
					csGlibPre.setPreferencesStr( "pre_key_leading_new_version" , csLeading.getString( "version" ) );
				} catch ( JSONException e ) {
					csGlibPre.setPreferencesStr( "pre_key_leading_new_version" , "" );
				}
			} catch ( JSONException e ) {
				csGlibPre.setPreferencesStr( "pre_key_leading_new_version" , "" );
				csGlibPre.setPreferencesBoolean( "pre_key_leading_force" , false );
				csGlibPre.setPreferencesStr( "pre_key_leading_message" , "" );
				csGlibPre.setPreferencesStr( "pre_key_leading_title" , "" );
				csGlibPre.setPreferencesStr( "pre_key_leading_url" , "" );
			}
			
			// promotion event start
			try {
				JSONObject csPromotion = csObject.getJSONObject( "promotion" );
				try {
					csGlibPre.setPreferencesInt( "pre_key_promotion_id" , csPromotion.getInt( "id" ) );
					csGlibPre.setPreferencesStr( "pre_key_promotion_label" , csPromotion.getString( "label" ) );
					csGlibPre.setPreferencesStr( "pre_key_promotion_image_url" , csPromotion.getString( "image_url" ) );
					csGlibPre.setPreferencesStr( "pre_key_promotion_url" , csPromotion.getString( "url" ) );
					// download the promotion image into the cache in the background
					Thread thread = new Thread( new Runnable() {
						@Override
						public void run() {
							GLibPreferences csGlibPre = new GLibPreferences( csContext );
							String strImageUrl = csGlibPre.getPreferencesStr( "pre_key_promotion_image_url" , "" );
							GImageDownloader async = new GImageDownloader( csContext , null , 1 ,strImageUrl );
							// Downloads only when a network is connected and no cached file for
							// that URL exists in the info image directory.
							if( GDeviceManager.isNetWorkConnected( csContext ) ) {
								if( !GImageDownloader.IsCacheExist( csContext , strImageUrl , 1 , false , GImageInfoDialog.getInfoImagePath( csContext ) ) ) {
									async.SetRegDirPath( GImageInfoDialog.getInfoImagePath( csContext ) );
									async.GetImageServer( csContext , strImageUrl , 1 , false , -1 );
								}
							}
						}
					});
					thread.start();
				} catch ( JSONException e ) {
					GLog.v( "iLibrary" , "promotion perser error" );
					csGlibPre.setPreferencesStr( "pre_key_promotion_label" , "" );
					csGlibPre.setPreferencesStr( "pre_key_promotion_image_url" , "" );
					csGlibPre.setPreferencesStr( "pre_key_promotion_url" , "" );
					bRt = false;
				}
				try {
					csGlibPre.setPreferencesStr( "pre_key_promotion_message" , csPromotion.getString( "message" ) );
				} catch ( JSONException e ) {
					GLog.v( "iLibrary" , "promotion perser error" );
					csGlibPre.setPreferencesStr( "pre_key_promotion_message" , "" );
				}
			} catch ( JSONException e ) {
				csGlibPre.setPreferencesStr( "pre_key_promotion_message" , "" );
				csGlibPre.setPreferencesStr( "pre_key_promotion_label" , "" );
				csGlibPre.setPreferencesStr( "pre_key_promotion_image_url" , "" );
				csGlibPre.setPreferencesStr( "pre_key_promotion_url" , "" );
			}
			// review event start
			try {
				csGlibPre.setPreferencesStr( "pre_key_review_please_message" , csObject.getJSONObject( "review" ).getString( "message" ) );
			} catch ( JSONException e ) {
				csGlibPre.setPreferencesStr( "pre_key_review_please_message" , "" );
				GLog.v( "iLibrary" , "review perser error" );
				bRt = false;
			}
		}
		return bRt;
	}
	
	/**
	 * Needs wall_ad with amoad and gamefeat, and end_ad with webview and metaps; directtap and
	 * imobile default to 0. A missing required key returns false but keeps the ratings already
	 * stored, so a reply without end_ad still saves both wall_ad ratings.
	 */
	public static boolean PerserAdInfoToPreference( Context csContext , String strJson ) {
		boolean bRt = false;
		JSONObject object;
		try {
			object = new JSONObject(strJson);
			GLibPreferences csGlibPre = new GLibPreferences( csContext );
			JSONObject csWallAd = object.getJSONObject( "wall_ad" );
			csGlibPre.setWallAdAmoadRating( csWallAd.getInt( "amoad" ) );
			csGlibPre.setWallAdGamefeatRating( csWallAd.getInt( "gamefeat" ) );
			JSONObject csEndAd = object.getJSONObject( "end_ad" );
			csGlibPre.setEndAdWebviewRating( csEndAd.getInt( "webview" ) );
			csGlibPre.setEndAdMetapsRating( csEndAd.getInt( "metaps" ) );
			try {
				csGlibPre.setEndAdDirectTapRating( csEndAd.getInt("directtap") );
			} catch ( JSONException e ) {
				csGlibPre.setEndAdDirectTapRating( 0 );
			}
			try {
				csGlibPre.setEndAdImobileRating( csEndAd.getInt("imobile") );
			} catch ( JSONException e ) {
				csGlibPre.setEndAdImobileRating( 0 );
			}
			bRt = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRt;
	}
	
	/**
	 * Always returns a GDocUpdateInfo. A missing versionup, enable, versionup_type, disp_type,
	 * message or url stops the fill at that key, leaving it and all later fields at the class
	 * defaults. The three optional keys fall back to "", "" and 3.
	 */
	public static GDocUpdateInfo parserUpdateInfo( String strJson ) {
		GDocUpdateInfo dDoc = new GDocUpdateInfo();
		JSONObject object;
		try {
			object = new JSONObject( strJson ); 
			object = object.getJSONObject( "versionup" );
			dDoc.mbEnable = object.getBoolean( "enable" );
			dDoc.mstrUpdateType =  object.getString( "versionup_type" );
			dDoc.mstrDispType = object.getString( "disp_type" );  
			dDoc.mstrMessage = object.getString( "message" ); 
			dDoc.mstrURL = object.getString( "url" );
			try{
				dDoc.mstrNewVersion = object.getString( "new_version" );
			} catch ( JSONException e ) {
				dDoc.mstrNewVersion = "";
			}
			try{
				dDoc.mstrForceLeadingDayBase = object.getString( "force_leading_day_base" );
			} catch( JSONException e ) {
				dDoc.mstrForceLeadingDayBase = "";
			}
			try {
				dDoc.mnForceLeadingDay = object.getInt( "force_leading_day" );
			} catch ( JSONException e ) {
				dDoc.mnForceLeadingDay = 3;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dDoc;
	}
	
	/**
	 * Each notification reader parses the whole text again. It returns false or "" when the text
	 * is not JSON, or when the notification object or its key is missing.
	 */
	public static boolean parserLocalNotificationEnable( String strJson ) {
		boolean bEnable = false;
		JSONObject object;
		try {
			object = new JSONObject( strJson );
			object = object.getJSONObject( "notification" );
			bEnable = object.getBoolean( "enable" );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bEnable;
	}
	
	public static String parserLocalNotificationMessage( String strJson ) {
		String strMessage = "";
		JSONObject object;
		try {
			object = new JSONObject( strJson );
			object = object.getJSONObject( "notification" );
			strMessage = object.getString( "message" );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMessage;
	}
	
	public static String parserLocalNotificationURL( String strJson ) {
		String strURL = "";
		JSONObject object;
		try {
			object = new JSONObject( strJson );
			object = object.getJSONObject( "notification" );
			strURL = object.getString( "url" );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strURL;
	}
}
