/*
 * Wraps one private preferences file named "preiLibrary" with typed getters and setters for
 * library state: a camouflage flag, per-ID pre-notification times, an info-dialog flag,
 * per-promotion "display ended" flags and integer ratings for several ad networks. Each setter and
 * getter pair uses the same key constant, and every read passes a default that is returned when
 * nothing has been stored. The actual storage calls are inherited from GPreferences.
 * GNotificationService also opens a GPreferences under this file name directly, so keys read there
 * and keys written here share one store.
 */
package jp.pridatra.ilibrary.innerlib;

import android.content.Context;

import jp.pridatra.ilibrary.utils.GPreferences;

/***
 * <br>Library用のSharedPreferencesを管理するクラス.
 *
 *
 */
public class GLibPreferences extends GPreferences
{

	/** カモフラージュモードフラグ保存Key */
	private final String PRE_KEY_IGNIS_CAMOUFLAGE_FLAG  	= "pre_key_ignis_camouflage_flag";
	/** 各プレ通知の設定日時のKey(format) */
	private final String PRE_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE	= "pre_key_format_pre_notification_set_date";
	/** インフォダイアログの表示可否保存Key */
	private final String PRE_KEY_INFO_DIALOG_DISP_FLAG 	= "pre_key_info_dialog_disp_flag";
	/** プロモーション表示終了フラグKey(format) */
	private final String PRE_KEY_PROMOTION_DISP_END_FORMAT = "pre_key_promotion_disp_end_%d";
	/** 再訪ウォールアド(AMoAd)のレート状況保存Key */
	private final String PRE_KEY_WALLAD_AMOAD_RATING  	= "pre_key_wallad_amoad_rating";
	/** 再訪ウォールアド(GameFeat)のレート状況保存Key */
	private final String PRE_KEY_WALLAD_GAMEFEAT_RATING	= "pre_key_wallad_gamefeat_rating";
	/** EndAd(WebView)のレート状況保存Key */
	private final String PRE_KEY_ENDAD_WEBVIEW_RATING  	= "pre_key_endad_webview_rating";
	/** EndAd(METAPS)のレート状況保存Key */
	private final String PRE_KEY_ENDAD_METAPS_RATING  	= "pre_key_endad_metaps_rating";
	/** EndAd(DirectTap)のレート状況保存Key */
	private final String PRE_KEY_ENDAD_DIRECTTAP_RATING = "pre_key_endad_directtap_rating";
	/** EndAd(iMobile)のレート状況保存Key */
	private final String PRE_KEY_ENDAD_IMOBILE_RATING  	= "pre_key_endad_imobile_rating"; 

	/***
	 * コンストラクタ.
	 * 
	 * @param csContext		コンテキスト
	 */
	public GLibPreferences(Context csContext)
	{
		// The file name must stay "preiLibrary" because GNotificationService opens the same file
		// by name to read the promotion keys, and the ID-keyed methods of this class read and
		// write from it.
		super(csContext, "preiLibrary", Context.MODE_PRIVATE);
	}
	 
	/***
	 * カモフラージュモードの切替フラグの保存をする.
	 * 
	 * @param bflag	真偽値
	 */
	public void setCamouflageFlag(boolean bflag)
	{
		setPreferencesBoolean(PRE_KEY_IGNIS_CAMOUFLAGE_FLAG, bflag);
	}
	
	/***
	 * カモフラージュモードの切替フラグを取得する.
	 * 
	 * @return 真偽値
	 */
	public boolean getCamouflageFlag()
	{
		// Returns false until setCamouflageFlag has been called at least once.
		return getPreferencesBoolean(PRE_KEY_IGNIS_CAMOUFLAGE_FLAG, false);
	}

	/***
	 * プレ通知の設定情報を保存する.
	 * 
	 * @param nID			プレ通知ID
	 * @param lMillsecond	通知時間
	 */
	public void setPreNotificationSetDate(int nID, long lMillsecond)
	{
		// The ID is passed through String.format on the key constant before the long value is
		// stored.
		setPreferencesLong(String.format(PRE_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE, nID), lMillsecond);
	}

	/***
	 * プレ通知の設定情報を取得する.
	 * 
	 * @param nID			プレ通知ID
	 * @return 通知情報
	 */
	public long getPreNotificationSetDate(int nID)
	{
		// A result of -1 means nothing has been stored yet, and
		// GService.getNextNotificationExecTime treats -1 as "not set" and computes a new time.
		return getPreferencesLong(String.format(PRE_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE, nID), -1);
	}

	/***
	 * インフォメーションメッセージ表示可否のフラグを設定する.
	 * 
	 * @param bDisp	真偽値
	 */
	public void setInfoDialogDispFlag(boolean bDisp)
	{
		setPreferencesBoolean(PRE_KEY_INFO_DIALOG_DISP_FLAG, bDisp);
	}

	/***
	 * インフォメーションメッセージ表示可否のフラグを取得する.
	 * 
	 * @return	真偽値
	 */
	public boolean getInfoDialogDispFlag()
	{
		// Returns false while the flag has never been written.
		return getPreferencesBoolean(PRE_KEY_INFO_DIALOG_DISP_FLAG, false);
	}
	
	/***
	 * プロモーションIDの表示終了フラグを設定する.
	 * 
	 * @param nID	プロモーションID
	 * @param bDisp	表示終了
	 */
	public void setDipsEndPromotionID(int nID, boolean bDisp)
	{
		// The key includes the ID, so for nID 5 the flag is stored under
		// "pre_key_promotion_disp_end_5", and each promotion has its own flag.
		setPreferencesBoolean(String.format(PRE_KEY_PROMOTION_DISP_END_FORMAT, nID), bDisp);		
	}

	/***
	 * プロモーションIDの表示終了フラグを取得する.
	 * 
	 * @param nID	プロモーションID
	 * @return 表示終了
	 */
	public boolean getDipsEndPromotionID(int nID)
	{
		// Returns false for a promotion ID that has never been marked, so a new promotion counts
		// as not yet shown.
		return getPreferencesBoolean(String.format(PRE_KEY_PROMOTION_DISP_END_FORMAT, nID), false);		
	}
	
	/***
	 * AMoAdの再訪広告のレート状況を設定する
	 * 
	 * @param nRating	レート状況
	 */
	public void setWallAdAmoadRating(int nRating)
	{
		setPreferencesInt(PRE_KEY_WALLAD_AMOAD_RATING, nRating);
	}

	/***
	 * AMoAdの再訪広告のレート状況を取得する
	 * 
	 * @return レート状況
	 */
	public int getWallAdAmoadRating()
	{
		// Each rating getter returns 0 when no value has been stored for its key.
		return getPreferencesInt(PRE_KEY_WALLAD_AMOAD_RATING, 0);
	}

	/***
	 * GameFeatの再訪広告のレート状況を設定する
	 * 
	 * @param nRating	レート状況
	 */
	public void setWallAdGamefeatRating(int nRating)
	{
		setPreferencesInt(PRE_KEY_WALLAD_GAMEFEAT_RATING, nRating);
	}

	/***
	 * GameFeatの再訪広告のレート状況を取得する
	 * 
	 * @return レート状況
	 */
	public int getWallAdGamefeatRating()
	{
		return getPreferencesInt(PRE_KEY_WALLAD_GAMEFEAT_RATING, 0);
	}

	/***
	 * EndAd、WebViewの広告のレート状況を設定する
	 * 
	 * @param nRating	レート状況
	 */
	public void setEndAdWebviewRating(int nRating)
	{
		setPreferencesInt(PRE_KEY_ENDAD_WEBVIEW_RATING, nRating);
	}

	/***
	 * EndAd、WebViewの広告のレート状況を取得する
	 * 
	 * @return レート状況
	 */
	public int getEndAdWebviewRating()
	{
		return getPreferencesInt(PRE_KEY_ENDAD_WEBVIEW_RATING, 0);
	}

	/***
	 * EndAd、METAPSの再訪広告のレート状況を設定する
	 * 
	 * @param nRating	レート状況
	 */
	public void setEndAdMetapsRating(int nRating)
	{
		setPreferencesInt(PRE_KEY_ENDAD_METAPS_RATING, nRating);
	}

	/***
	 * EndAd、METAPSの再訪広告のレート状況を取得する
	 * 
	 * @return レート状況
	 */
	public int getEndAdMetapsRating()
	{
		return getPreferencesInt(PRE_KEY_ENDAD_METAPS_RATING, 0);
	}
	
	/***
	 * EndAd、DirectTapの再訪広告のレート状況を設定する
	 * 
	 * @param nRating	レート状況
	 */
	public void setEndAdDirectTapRating(int nRating)
	{
		setPreferencesInt(PRE_KEY_ENDAD_DIRECTTAP_RATING, nRating);
	}

	/***
	 * EndAd、DirectTapの再訪広告のレート状況を取得する
	 * 
	 * @return レート状況
	 */
	public int getEndAdDirectTapRating()
	{
		return getPreferencesInt(PRE_KEY_ENDAD_DIRECTTAP_RATING, 0);
	}

	/***
	 * EndAd、iMobileの再訪広告のレート状況を設定する
	 * 
	 * @param nRating	レート状況
	 */
	public void setEndAdImobileRating(int nRating)
	{
		setPreferencesInt(PRE_KEY_ENDAD_IMOBILE_RATING, nRating);
	}

	/***
	 * EndAd、iMobileの再訪広告のレート状況を取得する
	 * 
	 * @return レート状況
	 */
	public int getEndAdImobileRating()
	{
		// Shares the 0 default used by the other rating getters.
		return getPreferencesInt(PRE_KEY_ENDAD_IMOBILE_RATING, 0);
	}


}
