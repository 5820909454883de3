package jp.pridatra.ilibrary.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import jp.pridatra.ilibrary.GDefILibrary;
import jp.pridatra.ilibrary.dialog.GImageInfoDialog;
import jp.pridatra.ilibrary.innerlib.GLibHttpRequest;
import jp.pridatra.ilibrary.innerlib.GLibJSONParser;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * The GCM library creates this service through its no-argument constructor, so the sender id and
 * registration URL must be set through setGCMInfo before the service starts.
 */
public class GGCMIntentService extends GCMBaseIntentService {
	@SuppressWarnings("hiding")
	public static final String TAG = "GCMIntentService";

	/** Google Cloud Messageの送信者ID */
	public static String		mstrSenderID					= "";

	/** 自APIサーバのGCM登録用URL */
	public static String		mstrRegURL						= "";

	/** Preferncesオブジェクト */
	public GPreferences		mcsRPre							= null;


	/**
	 * コンストラクタ
	 */
	public GGCMIntentService() {
		// The static field is read when the service is constructed. A later call to setGCMInfo
		// does not change an instance that already exists.
		super(mstrSenderID);
	}

	/**
	 * GCM情報設定。
	 * @param strSenderID GCMを指定したSenderID
	 * @param strRegURL　GCMを指定したAPI登録用ページのURL。
	 */
	public static void setGCMInfo(String strSenderID, String strRegURL) {
		// These are static, process-wide values shared by every instance.
		mstrSenderID = strSenderID;
		mstrRegURL = strRegURL;
	}

	/**
	 * Googleへのデバイスの登録成功時のコールバック。
	 * @param rcsContext Context
	 * @param rstrRegistrationId 登録済みのID
	 * @return void ***
	 */
	@Override
	protected void onRegistered(Context rcsContext, String rstrRegistrationId) {
		Log.i(TAG, "onRegistered Device registered: regId = " + rstrRegistrationId);

		// 201 (Created) なら自サーバ登録済みとする
		if(201 == new GLibHttpRequest().postGCMRegAPI(rcsContext, mstrRegURL, rstrRegistrationId)){
			GCMRegistrar.setRegisteredOnServer(rcsContext, true);
		}
	}

	/**
	 * Googleへのデバイスの登録解除成功時のコールバック。
	 * @param rcsContext Context
	 * @param rstrRegistrationId 登録済みのID
	 * @return void ***
	 */
	@Override
	protected void onUnregistered(Context rcsContext, String rstrRegistrationId) {
		Log.i(TAG, "Device unregistered");
		// This only logs; nothing is unregistered from the server here.
		if (!GCMRegistrar.isRegisteredOnServer(rcsContext)) {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	/**
	 * プッシュ通知受信時のコールバック。
	 * @param rcsContext Context
	 * @param rcsIntent Intent
	 * @return void ***
	 */
	@Override
	protected void onMessage(Context rcsContext, Intent rcsIntent) {
		Log.i(TAG, "Received message");
		String strMsg	= rcsIntent.getStringExtra("message");
		String strTitle	= rcsIntent.getStringExtra("title");
		String strType	= rcsIntent.getStringExtra("type");
		String strURL	= rcsIntent.getStringExtra("url");
		String strImageUrl	= rcsIntent.getStringExtra("image_url");

		// アプリ情報の保存処理
		new Thread(new Runnable(){
			@Override
			public void run() {
				Context context = getApplicationContext();
				GLibJSONParser.PerserAppInfoToPreference(context, new GLibHttpRequest().getAppInfo(context, GDefILibrary.getAppInfoJsonURL(context)));
			}
		}).start();

		// Any extra can be null if the push payload leaves out that key.
		GImageInfoDialog.dispNotification(rcsContext, strTitle, strMsg, strType, strURL, strImageUrl);
	}

	/**
	 * 配信元によりデバイスのメッセージが削除された際のコールバック。
	 * @param rcsContext Context
	 * @param rnTotal int
	 * @return void ***
	 */
	@Override
	protected void onDeletedMessages(Context rcsContext, int rnTotal) {
		Log.i(TAG, "Received deleted messages notification");
	}

	/**
	 *　デバイス登録時の復帰不可なエラー時のコールバック。
	 * @param rcsContext Context
	 * @param rstrErrorId String
	 * @return void ***
	 */
	@Override
	public void onError(Context rcsContext, String rstrErrorId) {
		Log.i(TAG, "Received error: " + rstrErrorId);
	}

	/**
	 * デバイス登録時の復帰可能なエラー時のコールバック。
	 * @param rcsContext Context
	 * @param rstrErrorId String
	 * @return void ***
	 */
	@Override
	protected boolean onRecoverableError(Context rcsContext, String rstrErrorId) {
		Log.i(TAG, "Received recoverable error: " + rstrErrorId);
		return super.onRecoverableError(rcsContext, rstrErrorId);
	}

}
