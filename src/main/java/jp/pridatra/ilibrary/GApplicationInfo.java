/*
 * Fetches launch-time configuration from a server into preferences, then picks at most one
 * start-up dialog: an update or notice dialog, an information image dialog, or a one-time
 * promotion image. getAppInfoJSON starts two background tasks that parse app info and ad info into
 * GLibPreferences. The app-info task sets mnStatus to STATUS_JSON_LOADED and calls the listener's
 * onFinish, after which the caller is expected to call dispDialog with an activity. Dialog button
 * handlers and ImageInfoDialogEvent later set mnStatus to STATUS_FINISH, so callers can poll
 * getStatus to learn when start-up handling is done. The class also reads optional flags and
 * strings from app resources by name.
 */
package jp.pridatra.ilibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import jp.pridatra.ilibrary.async.GImageDownloader;
import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.dialog.GImageInfoDialog;
import jp.pridatra.ilibrary.innerlib.GLibHttpRequest;
import jp.pridatra.ilibrary.innerlib.GLibJSONParser;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GLog;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GVersionName;

/**<pre>
 *   起動時のダイアログ情報（JSON）を取得し
 *   各値を保持します
 *   JSON取得後各情報が判別できます
 *
 *   GAsyncTask にて、情報が取得できたかを知らせる
 *   インターフェースを持っています
 *
 *   設定後
 *   {@link #getAppInfoJSON(JSONLoadListener)} を呼び出すと情報を取得します
 *   {@link #dispDialog(FragmentActivity)} を呼び出すとダイアログ表示判別を行います
 * </pre>
 */
public class GApplicationInfo {

	/**update : 特定のバージョンで強制的に最新版にしたほうがいい状態 */
	public static final String FORCE_TYPE_FORCE_UPDATE = "force_versionup";
	/**leading : 特定のバージョンで強制的に最新版にしたほうがいいが、デバッグ用で特定のユーザーのみ強制的に非推奨にする */
	public static final String FORCE_TYPE_FORCE_LEADING = "force_leading";
	/**update : 特定のバージョンで最新版に更新してほしい */
	public static final String FORCE_TYPE_UPDATE = "versionup";
	/**leading : 特定のバージョンで最新版に更新してほしいが、デバッグ用で特定のユーザーのみ強制的に非推奨にする */
	public static final String FORCE_TYPE_LEADING = "leading";
	
	/**Imageをダイアログで表示させる */
	public static final String DISP_TYPE_DIALOG = "dialog";
	/**ImageをURLで指定されたファイルをダウンロードさせる */
	public static final String DISP_TYPE_DIRECT = "direct";
	
	/**ダイアログみせる状態 */
	public static final int STATUS_DIALOG_DISP = 2;
	/**処理おわるよ */
	public static final int STATUS_FINISH = 3;
	/**JSON読み込みおわるよ */
	public static final int STATUS_JSON_LOADED = 1;
	/**プロセス実行中 */
	public static final int STATUS_RUNNING = 0;
	
	/**
	 * Kept for the life of the object and used by both tasks, by hasUpdate and by the promotion
	 * download thread.
	 */
	private Context mcsContext = null;
	
	private JSONLoadListener mListenr = null;
	private GLibPreferences mcsGLibPre = null;
	
	/**JSONをとるときのリスナー     */
	public static interface JSONLoadListener {
		public void onStart();
		public void onFinish();
		public void onCancel();
	}
	
	
	/**
	 * Shared by the app-info task, dispDialog and the dialog callbacks; values 0 to 3 follow the
	 * order of progress.
	 */
	private int mnStatus = STATUS_RUNNING;
	
	/**
	 * プロセスチェック
	 * <br> {@link #STATUS_RUNNING} なら、いまだに動いている
	 * <br> {@link #STATUS_JSON_LOADED} なら、JSONが取得し終わっている
	 * <br> {@link #STATUS_DIALOG_DISP} なら、ダイアログを表示するように状態になっている
	 * <br> {@link #STATUS_FINISH} なら、処理が終わっている
	 * @return インテジャーのステータス
	 * */
	public int getStatus() { return mnStatus; }
	
	public GApplicationInfo(Context csContext) {
		mcsContext = csContext;
		mcsGLibPre = new GLibPreferences(mcsContext);
	}
	
	/**<pre>
	 * 公開できるアプリの情報が載っている jsonを
	 * サーバーからとります
	 * 広告情報の json も合わせて取得します
	 * {@link #getStatus()} によりJSON取得が終わっているかを判断できます
	 * （JSON取得完了なら、インターフェースによるイベントをうけとります）
	 * スレッドにして、JSON取得後、ダイアログ表示する場合は、このオブジェクトを絶対破棄しないでください。
	 *
	 * 起動時にDialogをとりたい場合は、このメソッドを呼び出します
	 * </pre>
	 */
	public void getAppInfoJSON(JSONLoadListener lis) {
		// Stored before the tasks start so that the app-info task's onPreExecute can call onStart.
		mListenr = lis;
		
		// The two tasks run independently, and only the app-info task updates the status and
		// notifies the listener, so onFinish can arrive before the ad info is stored.
		GAsyncGetAppInfo async = new GAsyncGetAppInfo(mcsContext);
		async.execute(new String[0]);
		
		GAsyncGetAdInfo asyncad = new GAsyncGetAdInfo(mcsContext);
		asyncad.execute(new String[0]);
	}
	
	private class GAsyncGetAppInfo extends GAsyncTask<String, Void, Boolean> {

		private Context mcsContext = null;
		
		public GAsyncGetAppInfo(Context csContext) {
			mcsContext = csContext;
		}
		
		@Override
		protected void onPreExecute() {
			if (mListenr != null) mListenr.onStart();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			//ネットが接続されていなかったら中止
			if (!GDeviceManager.isNetWorkConnected(mcsContext)) {
				return false;
			}
			
			// The HTTP response goes straight to the parser, which writes the values into
			// preferences; onPostExecute never looks at the returned flag.
			boolean bRt= GLibJSONParser.PerserAppInfoToPreference(mcsContext,
					new GLibHttpRequest().getAppInfo(mcsContext, GDefILibrary.getAppInfoJsonURL(mcsContext)));
			return bRt;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Set even when the network was down or parsing failed, so dispDialog then works from
			// whatever preferences were stored before.
			mnStatus = STATUS_JSON_LOADED;
			if (mListenr != null) mListenr.onFinish();
		}
	}
	
	private class GAsyncGetAdInfo extends GAsyncTask<String, Void, Boolean> {

		private Context mcsContext = null;
		
		public GAsyncGetAdInfo(Context csContext) {
			mcsContext = csContext;
		}
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			//ネットが接続されていない、またはアプリドメイン未設定なら中止
			boolean bRt = false;
			// Skips the request when offline or when no app domain resource exists, because
			// getAdInfoJsonURL builds its URL from that domain.
			if (GDeviceManager.isNetWorkConnected(mcsContext) &&
				!GApplicationInfo.getAppDomain(mcsContext).isEmpty()) {
				bRt = GLibJSONParser.PerserAdInfoToPreference(mcsContext,
						new GLibHttpRequest().getAdInfo(mcsContext, GDefILibrary.getAdInfoJsonURL(mcsContext)));
			}
			return (!bRt)? false : bRt;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
		}
	}
	
	
	/**
	 * JSONを取得して、そのJSONの情報で
	 * ダイアログの状態を変化させます
	 * ダイアログでない場合はプロモーションを表示します。
	 * ステータスが {@link #STATUS_JSON_LOADED} である必要があります
	 */
	public void dispDialog(FragmentActivity csActivity) {
		// Set before any check so that getStatus reports a dialog in progress; the branches that
		// show nothing set it to STATUS_FINISH.
		mnStatus = STATUS_DIALOG_DISP;
		
		GLog.v(GDefILibrary.TAG, String.format("status = %d,  dispDialog を通った", mnStatus));
		
		//***** レビュー、アップデートダイアログ表示の場合 ******/
		boolean bdispDialog = false;
		
		// The do-while(false) block lets the checks leave early with break; an empty message
		// leaves bdispDialog false.
		do {
			
			//メッセージがなければ表示しない
			if (!mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_MESSAGE, "").isEmpty())
				bdispDialog = true;
			else
				break;
			
			//最新バージョンの指定がなければメッセージのみで判定する
			if (mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_NEW_VERSION, "").isEmpty()) {
				// Without a target version the dialog is a notice. A forced notice shows whenever
				// a message exists. An unforced notice shows only when its message differs from
				// the one saved as last shown: message "A" after "A" is skipped, while "B" shows
				// once and becomes the saved message. With a target version, hasUpdate decides.
				if (mcsGLibPre.getPreferencesBoolean(GDefILibrary.PRE_KEY_LEADING_FORCE, false)) {
					if (mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_MESSAGE, "").isEmpty()) bdispDialog = false;						
				} else {
					//次の場合ダイアログをださない
					String strPreMsg = mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_PRE_MESSAGE, "");
					if (!mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_MESSAGE, "").isEmpty()) {
						if (strPreMsg.equals(mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_MESSAGE, ""))) {
							bdispDialog = false;
						}
					} else {
						bdispDialog = false;
					}
					
					//表示するときは保持する
					if (bdispDialog)
						mcsGLibPre.setPreferencesStr(GDefILibrary.PRE_KEY_LEADING_PRE_MESSAGE, mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_MESSAGE, ""));
				}
			} else if (!hasUpdate()) bdispDialog = false;
					
		} while (false);
		
		
		// The order of priority is fixed: the update or notice dialog first, then the information
		// dialog flag, then a promotion that has not ended and has an image URL.
		if (bdispDialog) {
			showUpdateDialog(csActivity);
		} else if (mcsGLibPre.getPreferencesBoolean(GDefILibrary.PRE_KEY_INFO_DIALOG_DISP_FLAG, false)) {
			//*********** 通知ダイアログ表示の場合 *************/
			GImageInfoDialog dialog = null;
			// No dialog is built for an activity that is already finishing; the status then stays
			// at STATUS_DIALOG_DISP.
			if (!(csActivity.isFinishing())) {
				dialog = new GImageInfoDialog();

				dialog.dispInfoDialog(
						csActivity,
						mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_INFO_DIALOG_IMAGE_URL, ""),
						mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_INFO_DIALOG_TYPE, ""),
						mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_INFO_DIALOG_URL, ""),
						new ImageInfoDialogEvent());
			}
			return;
		} else if (!mcsGLibPre.getDipsEndPromotionID(mcsGLibPre.getPreferencesInt(GDefILibrary.PRE_KEY_PROMOTION_ID, 0)) && !(mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_PROMOTION_IMAGE_URL, "").isEmpty())) {
			//プロモーション表示の場合 ------------------------------------------------------------------------------+
			// 画像がキャッシュにない場合は取得だけして今回は表示しない。表示したらそのプロモーションidは表示終了にする     |
			if (!(csActivity.isFinishing())) {
				// A promotion is shown only when its image is already cached. Otherwise the image
				// is fetched in the background for a later launch, and this launch shows nothing.
				if (!GImageDownloader.IsCacheExist(
						mcsContext,
						mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_PROMOTION_IMAGE_URL, ""),
						1,
						false,
						GImageInfoDialog.getInfoImagePath(mcsContext))) {
					
					GLog.v(GDefILibrary.TAG, "キャッシュ無しになった");
					
					
					// プロモーションの画像を取得しておく                                              |
					new Thread(new Runnable() {
						public void run() {
							// The thread reads the URL through its own GLibPreferences instance
							// and checks the network and the cache again before downloading.
							GLibPreferences csGlibPre = new GLibPreferences(mcsContext);
							String strImageUrl = csGlibPre.getPreferencesStr(GDefILibrary.PRE_KEY_PROMOTION_IMAGE_URL, "");
							GImageDownloader async = new GImageDownloader(mcsContext, null, 1, strImageUrl);
							if (GDeviceManager.isNetWorkConnected(mcsContext) && !GImageDownloader.IsCacheExist(
									mcsContext,
									strImageUrl,
									1,
									false,
									GImageInfoDialog.getInfoImagePath(mcsContext))) {
								
								async.SetRegDirPath(GImageInfoDialog.getInfoImagePath(mcsContext));
								async.GetImageServer(mcsContext, strImageUrl, 1, false, -1);
							}
						}
					}).start();
					
					
					// Finishes at once, without waiting for the download thread.
					mnStatus = STATUS_FINISH;
					
					return;
				}
				// Marks the promotion ID as ended before the dialog shows, so each promotion
				// appears at most once even if the user never answers.
				mcsGLibPre.setDipsEndPromotionID(mcsGLibPre.getPreferencesInt(GDefILibrary.PRE_KEY_PROMOTION_ID, 0), true);
				
				GImageInfoDialog dialog = new GImageInfoDialog();
				    dialog.dispInfoDialog(
								csActivity,
								mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_PROMOTION_IMAGE_URL, ""),
								"promo",
								mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_PROMOTION_URL, ""),
								new ImageInfoDialogEvent());
			}
			return;
		} else {
			// No dialog applies, so start-up handling ends here.
			mnStatus = STATUS_FINISH;
			
			GLog.v(GDefILibrary.TAG, String.format("status = %d,  dispDialog で表示しないとなった", mnStatus));
		}
	}
	/**
	 * Compares the installed versionName with the stored target version using GVersionName; if the
	 * package lookup fails, the installed name stays "". A result can be true only when the
	 * installed version is older. In that case a forced update always returns true. An unforced
	 * update returns false for a version the user chose to hide. Otherwise each call raises the
	 * stored counter and returns true on counts 1, 4, 7 and so on, that is, on the first check and
	 * every third one after it.
	 */
	private boolean hasUpdate() {
		
		//バージョン名取得
		PackageManager packageManager = mcsContext.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = packageManager
					.getPackageInfo(mcsContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		GVersionName currVersion = new GVersionName(versionName);
		GVersionName newVersion = new GVersionName(mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_NEW_VERSION, ""));
		
		
		//１．VersionNameの比較
		if (currVersion.compareTo(newVersion) < 0) {
			//１．バージョン名が小さい場合
			
			//強制するか強制しないか
			if (!mcsGLibPre.getPreferencesBoolean(GDefILibrary.PRE_KEY_LEADING_FORCE, false)) {
				//１．強制しない場合（推奨）
				
				//「以後表示しない」が選ばれたバージョンの場合出さない
				String igoNoDispVer = mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_IGO_NO_DISP_VERSION, "");
				GVersionName igoNoDisp =new GVersionName(igoNoDispVer);
				// Equal means the hidden version is the current target, so a newer target version
				// shows again.
				if (igoNoDisp.compareTo(newVersion) == 0) { return false; }
				
				//アップアナウンス表示回数カウントを上げる
				int nKidouCount = mcsGLibPre.getPreferencesInt(GDefILibrary.PRE_KEY_LEADING_DISP_COUNT, 0);
				nKidouCount++;
				mcsGLibPre.setPreferencesInt(GDefILibrary.PRE_KEY_LEADING_DISP_COUNT, nKidouCount);
				//一度目が有効になる, 3で割ったあまりが１の時に表示
				if (nKidouCount % 3 == 1) { return true; }
			} else {
				//１．強制する場合
				
				return true;
			}

		}
		
		return false;
	}

	/**
	 * The dialog cannot be cancelled, so only its buttons close it. An unforced update gets
	 * update, never-show-again and cancel buttons. A forced update or a version-less notice gets
	 * OK, which opens the store page or the notice URL and finishes the activity, plus cancel.
	 */
	private void showUpdateDialog(final Activity csActivity) {
		AlertDialog.Builder alert = new AlertDialog.Builder(csActivity);
		alert.setCancelable(false);
		alert.setTitle(mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_TITLE, ""));
		alert.setMessage(mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_MESSAGE, ""));

		//強制するか強制しないか
		if (!mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_NEW_VERSION, "").isEmpty()
				&& !mcsGLibPre.getPreferencesBoolean(GDefILibrary.PRE_KEY_LEADING_FORCE, false)) {
			//強制しない場合

			alert.setPositiveButton(csActivity.getString(R.string.update),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							GOtherIntent.execIntentBrowser(
									csActivity,
									"market://details?id=" + csActivity.getPackageName());
							csActivity.finish();
						}
					});
			alert.setNeutralButton(csActivity.getString(R.string.rlib_str_igo_hyoujisinai),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Saves the current target as hidden and resets the counter, so the
							// next target version starts at count 1 and shows on its first check.
							mcsGLibPre.setPreferencesStr(GDefILibrary.PRE_KEY_LEADING_IGO_NO_DISP_VERSION, mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_NEW_VERSION, ""));
							mcsGLibPre.setPreferencesInt(GDefILibrary.PRE_KEY_LEADING_DISP_COUNT, 0);
							mnStatus = STATUS_FINISH;
						}
					});
			alert.setNegativeButton(csActivity.getString(R.string.rlib_str_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mnStatus = STATUS_FINISH;
						}
					});
		} else {
			//強制する場合、またはバージョン指定のない案内の場合
			//OKでストアか指定URLへ移動して終了する
			alert.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// A target version means this OK belongs to a forced update and goes
							// to the store page; without one it is a notice and goes to the
							// configured URL.
							if (!mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_NEW_VERSION, "").isEmpty()) {
								GOtherIntent.execIntentBrowser(
										csActivity,
										"market://details?id=" + csActivity.getPackageName());
							}
							else
								GOtherIntent.execIntentBrowser(
										csActivity,
										mcsGLibPre.getPreferencesStr(GDefILibrary.PRE_KEY_LEADING_URL, ""));
							csActivity.finish();
						}
					});
			alert.setNegativeButton(csActivity.getString(R.string.rlib_str_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling a forced dialog closes the activity; for a notice it only
							// ends start-up handling.
							if (mcsGLibPre.getPreferencesBoolean(GDefILibrary.PRE_KEY_LEADING_FORCE, false)) {
								csActivity.finish();
							}
							else {
								mnStatus = STATUS_FINISH;
							}
						}
					});
		}

		//表示
		alert.show();
	}
	
	/**
	 * Either button of the image dialog ends start-up handling.
	 */
	private class ImageInfoDialogEvent implements GImageInfoDialog.GImageInfoDialoglListener {

		@Override
		public void onDialogPositiveClick() {
			mnStatus = STATUS_FINISH;
		}

		@Override
		public void onDialogNegativeClick() {
			mnStatus = STATUS_FINISH;
		}
		
	}
	
	/**
	 * リソースから カモフラージュフラグを取得する
	 * @return ilib_camouflage_flag
	 */
	public static boolean isCamouflageCheckFlag(Context csContext) {
		boolean bCamo = false;

		// Resources are looked up by name at run time, so the host app may define them or leave
		// them out; getIdentifier returns 0 when the resource is absent, and the default is kept.
		int nId = csContext.getResources().getIdentifier("ilib_camouflage_flag", "bool", csContext.getPackageName());  
		if (nId != 0) bCamo = csContext.getResources().getBoolean(nId);
		
		return bCamo;
	}
	
	/**
	 * リソースから オフィスフラグを取得する
	 * @return ilib_camouflage_office_flag
	 */
	public static boolean isOfficeGpsFlag(Context csContext) {
		boolean bOffice = false;

		int nId = csContext.getResources().getIdentifier("ilib_camouflage_office_flag", "bool", csContext.getPackageName());  
		if (nId != 0) bOffice = csContext.getResources().getBoolean(nId);
		
		return bOffice;
	}
	
	
	/**
	 * リソースから GCMの SenderID を取得する
	 * @return ilib_gcm_sender_id
	 */
	public static String getGCMSenderID(Context csContext) {
		String strGCMSenderID = "";

		int nId = csContext.getResources().getIdentifier("ilib_gcm_sender_id", "string", csContext.getPackageName());  
		if (nId != 0) strGCMSenderID = csContext.getResources().getString(nId);
		
		return strGCMSenderID;
	}
	
	/**
	 * Push Server のドメイン名を取得します
	 * ################  最後は / にしてください　#################################
	 * @return ilib_push_server_domain (未設定なら "http://push1.example/")
	 */
	public static String getGCMDomain(Context csContext) {
		// Default domain used when the app defines no ilib_push_server_domain. Callers append
		// paths with no separator, so a configured value must end with a slash.
		String strGCMApiDomain = "http://push1.example/";

		int nId = csContext.getResources().getIdentifier("ilib_push_server_domain", "string", csContext.getPackageName());  
		if (nId != 0) strGCMApiDomain = csContext.getResources().getString(nId);
		
		return strGCMApiDomain;
	}
	
	/**
	 * リソースからアプリドメイン（JSONのURLが存在するドメイン）を取得する
	 * @return ilib_app_folder_url
	 */
	public static String getAppDomain(Context csContext) {
		String strAppDomain = "";

		// Empty means there is no app domain; the ad task then skips its request.
		int nId = csContext.getResources().getIdentifier("ilib_app_folder_url", "string", csContext.getPackageName());  
		if (nId != 0) strAppDomain = csContext.getResources().getString(nId);
		
		return strAppDomain;
	}
	
	/**
	 * リソースから アナリティクスのトラッキングIDを取得する
	 * @return ilib_ga_trackingId
	 */
	public static String getAnalyticsAppTrackingId(Context csContext) {
		String strId = "";

		int nId = csContext.getResources().getIdentifier("ilib_ga_trackingId", "string", csContext.getPackageName());  
		if (nId != 0) strId = csContext.getResources().getString(nId);
		
		return strId;
	}
}
