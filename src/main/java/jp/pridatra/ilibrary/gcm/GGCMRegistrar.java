package jp.pridatra.ilibrary.gcm;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.innerlib.GLibHttpRequest;
import jp.pridatra.ilibrary.utils.GAppManager;

/**
 * Google Cloud Messageを扱う際のRegistrar
 *  - AndroidManifest.xmlに*.permission.Cに準じた権限追加が必須
 */
public class GGCMRegistrar {

	/**
	 * Non-null only while a server registration is in flight, so that onDestroy can cancel it.
	 */
	private GAsyncTask<Void, Void, Void> mRegisterTask = null;

	/**
	 * Any exception from the device or manifest checks, including an unsupported device, is caught
	 * below. It is only logged, plus a toast in debuggable builds.
	 */
	public void gGCMReg(final Context csAppContext, final String strURL, final String strSenderID){

		try {
			// Google Cloud Messageの許可が無いDeviceの排除。取りあえずのException突っ込みでパッチ
			GCMRegistrar.checkDevice(csAppContext);
			// AndroidManifestの書式チェック
			GCMRegistrar.checkManifest(csAppContext);

			// An empty sender id is only logged; registration continues with it.
			if(strSenderID.length() == 0){
				Log.e(GGCMIntentService.TAG, "GCM SenderID No input");
			}

			// RegistrationID取得
			final String regId = GCMRegistrar.getRegistrationId(csAppContext);

			// 無ければGCMに登録する
			if (regId.equals("")) {
				// Registration is asynchronous. The result arrives in
				// GGCMIntentService.onRegistered, which does the server registration itself.
				GCMRegistrar.register(csAppContext, strSenderID);
			} else {
				// 自サーバに未登録の場合
				if (!GCMRegistrar.isRegisteredOnServer(csAppContext)) {

					// 自前のAPIサーバに登録
					final Context context = csAppContext;
					mRegisterTask = new GAsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							boolean registered =
									serverRegister(context, strURL, regId);
							// At this point all attempts to register with the app
							// server failed, so we need to unregister the device
							// from GCM - the app will try to register again when
							// it is restarted. Note that GCM will send an
							// unregistered callback upon completion, but
							// GCMIntentService.onUnregistered() will ignore it.
							if (!registered) {
								// Unregistering clears the registration id, so the next run starts
								// GCM registration again from the beginning.
								GCMRegistrar.unregister(context);
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}
			}
		} catch (Exception e) {
			if(GAppManager.isDebuggable(csAppContext)){
				Toast.makeText(csAppContext, "GCMの登録に失敗。Manifest確認必要", Toast.LENGTH_SHORT).show();
			}

			Log.v(GGCMIntentService.TAG, "GCM Not Support Exception");
		}

	}

	/**
	 * Call this from the owning component's teardown so that a running server registration is
	 * interrupted.
	 */
	public void onDestroy(Context context) {
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		GCMRegistrar.onDestroy(context);
	}

	/**
	 * Register this account with the server.
	 *
	 * @return whether the registration succeeded or not.
	 */
	public static boolean serverRegister(Context rcsContext, String rstrServerUrl, String rstrRegId) {
		int nRespons;
		nRespons = new GLibHttpRequest().postGCMRegAPI(rcsContext, rstrServerUrl, rstrRegId);

		// 201 (Created) なら登録成功
		boolean bRegistered = (nRespons == 201);
		// Success is recorded so that later calls to gGCMReg skip the server step.
		if(bRegistered){
			GCMRegistrar.setRegisteredOnServer(rcsContext, true);
		}

		Log.i(GGCMIntentService.TAG, "registering device (regId = " + rstrRegId + " : response = " + nRespons + ")");
		return bRegistered;
	}

	/**
	 * Unregister this account/device pair within the server.
	 */
	public static void serverUnregister(Context context, String regId) {
		Log.i(GGCMIntentService.TAG, "unregistering device (regId = " + regId + ")");
	}
}
