/*
 * Runs as an alarm-started Android service that shows a stored promotion once and then schedules
 * itself again. SetLocalNotificationService reads a next-run time from the "preiLibrary"
 * preferences, resets it to three hours from now when it has passed, and registers an alarm
 * through GService. onStart requests app info JSON; in its finish callback it shows a promotion
 * notification if the stored promotion ID has not been marked as ended and a message is stored. It
 * then re-arms the alarm and stops the service.
 */
package jp.pridatra.ilibrary.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

import jp.pridatra.ilibrary.GApplicationInfo;
import jp.pridatra.ilibrary.dialog.GImageInfoDialog;
import jp.pridatra.ilibrary.doc.GDocService;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.utils.GPreferences;

public class GNotificationService extends Service
{
	/**
	 * Holds the service itself so that the anonymous listener and the static helpers can use it as
	 * a Context.
	 */
	private Service mcsService = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mcsService = this;
	}

	static public void SetLocalNotificationService(Context csContext)
	{
		
		//次の表示時刻を計算する
		//表示時刻が過ぎているか未設定の場合は、現在時刻＋3時間にリセットする
		GPreferences csRPre = new GPreferences(csContext, "preiLibrary", Context.MODE_PRIVATE);
		// Default -1 is always less than the current time, so a missing value takes the reset
		// branch.
		long lDispTime = csRPre.getPreferencesLong("pre_key_promotion_load_time", -1);
		Calendar csCal = Calendar.getInstance();
		if(System.currentTimeMillis() > lDispTime)
		{
			Log.v("iLibrary", "\uff13\u65e5\u5f8c\u3092\u8d77\u52d5\u6642\u9593\u306b\u30bb\u30c3\u30c8");
			csCal.setTimeInMillis(System.currentTimeMillis());
			
			// 3時間後に設定
			csCal.add(Calendar.HOUR_OF_DAY, 3);
			// The new time is saved, so later calls reuse it until it has passed.
			csRPre.setPreferencesLong("pre_key_promotion_load_time", csCal.getTimeInMillis());
		}
		else
		{
			Log.v("iLibrary", "前回の起動時間をセット");
			// The stored future time is reused, so repeated scheduling does not push the alarm
			// later.
			csCal.setTimeInMillis(lDispTime);
		}
		
		//サービス
		GDocService dDocService = new GDocService();
		Intent intent = new Intent(csContext.getApplicationContext(), GNotificationService.class);
		dDocService.mcsIntent = intent;
		// The value is an offset from now, because GService.execRService adds the current time. A
		// stored time two hours ahead gives 7,200,000 ms.
		dDocService.mnExecTime = csCal.getTimeInMillis() - System.currentTimeMillis();
		new GService().execRService(csContext, dDocService);
		
	}
	
	/***
	 * プレ通知の設定を行う.
	 *
	 * @param csContext	コンテキスト
	 * @param lTime		通知時間
	 */
	static public void SetForceUpdateNotificationService(Context csContext, long lTime)
	{
		//サービス
		GDocService dDocService = new GDocService();
		Intent intent = new Intent(csContext.getApplicationContext(), GNotificationService.class);
		dDocService.mcsIntent = intent;
		// lTime is treated as a delay in milliseconds from now, not as an absolute time, because
		// execRService adds the current time to it.
		dDocService.mnExecTime = lTime;
		new GService().execRService(csContext, dDocService);
	
	}


	@Override
	public void onStart(Intent intent, int startId) 
	{
		Log.v("iLibrary", "サービスがスタートした。");
		
		//JSONの取得
	    GApplicationInfo csGApplication = new GApplicationInfo(mcsService);
	    csGApplication.getAppInfoJSON(
	        	 new GApplicationInfo.JSONLoadListener()
	        	{
					@Override
					public void onStart()
					{
					}
					@Override
					public void onCancel()
					{
					}
					@Override
					public void onFinish()
					{	
						GLibPreferences csGLibPre = new GLibPreferences(mcsService);
						// Shown only when the current promotion ID is not yet marked as ended and
						// a non-empty message is stored.
						if(
							!csGLibPre.getDipsEndPromotionID(csGLibPre.getPreferencesInt("pre_key_promotion_id", 0)) &&
							!csGLibPre.getPreferencesStr("pre_key_promotion_message", "").isEmpty()
						)
						{
							// The promotion is marked as ended before the dialog is shown, so each
							// promotion ID is shown at most once.
							csGLibPre.setDipsEndPromotionID(csGLibPre.getPreferencesInt("pre_key_promotion_id", 0), true);
						
							ApplicationInfo appInfo = getApplicationInfo();
							GImageInfoDialog.dispNotification(
										mcsService, 
										appInfo.loadLabel(getPackageManager()).toString(), 
										csGLibPre.getPreferencesStr("pre_key_promotion_message", ""),
										"promo", 
										csGLibPre.getPreferencesStr("pre_key_promotion_url", ""),
										csGLibPre.getPreferencesStr("pre_key_promotion_image_url", "")
										);
						}
						
					}
	        	}
	    );

	    // Re-arms the alarm so that the service runs again at the stored or newly reset time.
	    SetLocalNotificationService(mcsService.getApplicationContext());
		
		this.mcsService.stopSelf();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(mcsService != null)
			mcsService.stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returns null, so the service cannot be bound and is only started.
		return null;
	}
	
}
