/*
 * Holds the library's shared constants: the log tag, the preference file name, the preference keys
 * that GApplicationInfo and the JSON parsers read and write, and builders for server URLs. The URL
 * helpers join domains configured in resources through GApplicationInfo with fixed paths. Because
 * nothing is inserted between them, the domain values must end with a slash.
 */
package jp.pridatra.ilibrary;

import android.content.Context;

public class GDefILibrary {
	public static final String TAG = "iLibrary";
	
	/**
	 * These status values are separate from GApplicationInfo's STATUS_ constants, where
	 * STATUS_FINISH is 3 rather than 1, so the two sets cannot be mixed.
	 */
	public static final int STATUS_RUNNNING = 0;
	public static final int STATUS_FINISH = 1;
	
	public static final String PRE_NAME = "preiLibrary";
	
	//UUID
	public static final String PRE_KEY_UUID = "pre_key_uuid";
	
	//フォント
	public static final String ANZU_FONT_FILE_NAME = "APJapanesefontF.ttf";
	
	//レビュータイミング
	public static final String PRE_KEY_KIDOU_COUNT = "pre_key_review_kidou_count";
	
	//レビュー
	public static final String PRE_KEY_REVIEW_PLEASE_MESSAGE = "pre_key_review_please_message";
	public static final String PRE_KEY_REVIEW_SELECT = "pre_key_review_select";
		
	//広告配分
	public static final String PRE_KEY_APP_KONETA_DOMAIN = "pre_key_app_koneta_domain";	 //コネタドメイン
	public static final String PRE_KEY_WALLAD_GAMEFEAT_RATING = "pre_key_wallad_gamefeat_rating";	//GameFeat
	public static final String PRE_KEY_WALLAD_AMOAD_RATING = "pre_key_wallad_amoad_rating"; 			 //AMoAd
	public static final String PRE_KEY_ENDAD_IMOBILE_RATING = "pre_key_endad_imobile_rating";	 //アイモバイル
	public static final String PRE_KEY_ENDAD_WEBVIEW_RATING = "pre_key_endad_webview_rating";	 //ＷｅｂView
	public static final String PRE_KEY_ENDAD_DIRECTTAP_RATING = "pre_key_endad_directtap_rating"; //ダイレクトタップ
	public static final String PRE_KEY_ENDAD_METAPS_RATING = "pre_key_endad_metaps_rating";			//メタップス
	
	//起動時にダイアログを表示するかについての**************************************************************************
	//アップダイアログ
	public static final String PRE_KEY_LEADING_TITLE = "pre_key_leading_title";						//タイトル
	/**
	 * dispDialog needs a non-empty message here to show the update or notice dialog at all.
	 */
	public static final String PRE_KEY_LEADING_MESSAGE = "pre_key_leading_message";					//文面
	/**
	 * Holds the last notice message shown, so an unforced notice without a target version appears
	 * once for each distinct text.
	 */
	public static final String PRE_KEY_LEADING_PRE_MESSAGE = "pre_key_leading_pre_message";	//前回表示した文面
	/**
	 * When non-empty, the dialog becomes a version check through hasUpdate, and OK leads to the
	 * store page instead of the notice URL.
	 */
	public static final String PRE_KEY_LEADING_NEW_VERSION = "pre_key_leading_new_version";			//最新バージョン
	public static final String PRE_KEY_LEADING_URL = "pre_key_leading_url";								//URL
	public static final String PRE_KEY_LEADING_FORCE = "pre_key_leading_force";							//強制するかどうか
	/**
	 * Raised by hasUpdate on each unforced check; the dialog shows when the count leaves remainder
	 * 1 after division by 3. The never-show-again button resets it to 0.
	 */
	public static final String PRE_KEY_LEADING_DISP_COUNT = "pre_key_leading_up_disp_count";		//アップデートするかしないかの表示アナウンスの回数
	public static final String PRE_KEY_LEADING_IGO_NO_DISP_VERSION = "pre_key_leading_igo_no_disp_version";		//「以後表示しない」が選ばれたバージョン
	
	//プロモーション表示終了フラグ
	public static final String PRE_KEY_FORMAT_PROMOTION_DISP_END = "pre_key_promotion_disp_end_%d";							//表示終了したかID
	
	//プロモーション **
	public static final String PRE_KEY_PROMOTION_ID = "pre_key_promotion_id";	 //提示するプロモーション
	public static final String PRE_KEY_PROMOTION_URL = "pre_key_promotion_url";	 //提示する広告URL
	public static final String PRE_KEY_PROMOTION_IMAGE_URL = "pre_key_promotion_image_url"; 	 //表示する広告画像
	public static final String PRE_KEY_PROMOTION_MESSAGE = "pre_key_promotion_message";	 //広告メッセージ
	public static final String PRE_KEY_PROMOTION_LABEL = "pre_key_promotion_label";	  //ボタンのラベル
	
	//広告
	public static final String PRE_KEY_CAMOUFLAGE_FLAG = "pre_key_ignis_camouflage_flag"; //カモフラージュフラグ
	public static final String PRE_KEY_APP_IMAGE_TOTAL_ITEM_COUNT = "pre_key_ignis_app_image_total_item_count";
	/**
	 * These %d formats are also templates, giving each indexed app image entry its own set of
	 * keys, with the total count held under a separate key.
	 */
	public static final String PRE_KEY_APP_IMAGE_PACKAGE_NAME_FORMAT = "pre_key_ignis_app_image_package_name_%d";
	public static final String PRE_KEY_APP_IMAGE_ON_FORMAT = "pre_key_ignis_app_image_on_%d";
	public static final String PRE_KEY_APP_IMAGE_URL_FORMAT = "pre_key_ignis_app_image_url_%d";	 //表示する広告画像
	public static final String PRE_KEY_APP_IMAGE_TITLE_FORMAT = "pre_key_ignis_app_image_title_%d";
	public static final String PRE_KEY_APP_IMAGE_DISCRIPTION = "pre_key_ignis_app_image_discription_%d";
	
	//インフォメーションダイアログ
	public static final String PRE_KEY_INFO_DIALOG_ENABLE = "pre_key_local_notification_enable";
	public static final String PRE_KEY_INFO_DIALOG_TITLE = "pre_key_local_notification_title";
	public static final String PRE_KEY_INFO_DIALOG_IMAGE_URL = "pre_key_local_notification_image_url";	 //表示する広告画像
	public static final String PRE_KEY_INFO_DIALOG_TYPE = "pre_key_local_notification_type";					                   //画像遷移のタイプ
	public static final String PRE_KEY_INFO_DIALOG_URL = "pre_key_local_notification_url";						                     //提示するURL
	/**
	 * dispDialog shows the information dialog only when this flag is true and no update or notice
	 * dialog applies.
	 */
	public static final String PRE_KEY_INFO_DIALOG_DISP_FLAG = "pre_key_info_dialog_disp_flag";									   //このフラグをONにしてインフォメーションダイアログを起動させる
	
	//通知・プロモーションの日時
	public static final String PRE_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE = "pre_key_format_pre_notification_set_date"; //以前登録された登録日
	public static final String PRE_KEY_FORMAT_PROMOTION_LOAD_TIME = "pre_key_promotion_load_time";														    // プロモーションの取得時間
	
	//DBのVacumeをした日
	public static final String PRE_KEY_PRE_DB_VACUME_DATE = "pre_key_pre_db_vacume_date";
	
	/**
	 * @return	GCM端末情報通知用URI
	 */
	public static String getGCMRegApiURL(Context csContext) {
		// Appends the path straight onto the push domain, relying on its trailing slash.
		return GApplicationInfo.getGCMDomain(csContext)+"api/v1/android/devices";
	}
	
	/**
	 * アプリ情報を取るファイルのURLを返します
	 * @return
	 */
	public static String getAppInfoJsonURL(Context csContext) {
		// Puts the package name in the query so the request names this app; the path follows the
		// push domain with no separator, as in getGCMRegApiURL.
		return String.format("%sapi/v1/android/applications.json?package=%s", GApplicationInfo.getGCMDomain(csContext), csContext.getPackageName());
	}
	
	
	/**
	 * 広告情報を取るファイルのURLを返します
	 * @return
	 */
	public static String getAdInfoJsonURL(Context csContext) {
		// Without an app domain resource this yields only the bare path; the ad task avoids
		// requesting it by checking for an empty domain first.
		return GApplicationInfo.getAppDomain(csContext) + "json/adinfo.json";
	}
}
