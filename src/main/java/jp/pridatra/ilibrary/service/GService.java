/*
 * Registers and cancels one-shot alarms that start a service, and works out delays for timed
 * notifications. execRService turns the relative delay in a GDocService into an absolute
 * AlarmManager trigger time. cancelService rebuilds the same PendingIntent so that AlarmManager
 * can match and remove it. getNextNotificationExecTime keeps a per-ID target time in
 * GLibPreferences and returns the delay until that time.
 */
package jp.pridatra.ilibrary.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Calendar;

import jp.pridatra.ilibrary.doc.GDocService;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;

/***
 * <br>Androidのサービスを使用するクラス.
 * 
 * <p>Androidのサービスを使用するクラス
 */
public class GService
{

	/***
	 * サービスの登録をする.
	 * 
	 * @param csContext	コンテキスト
	 * @param dDoc		GDocService
	 */
	public void execRService(Context csContext, GDocService dDoc)
	{
		long now = System.currentTimeMillis();
		// Request code 0 is also used by cancelService, so the same intent and flags give a
		// matching PendingIntent that can be cancelled.
		PendingIntent intent = PendingIntent.getService(csContext, 0, dDoc.mcsIntent, dDoc.mnPendingIntentFlag);
		AlarmManager am = (AlarmManager) csContext.getSystemService(Context.ALARM_SERVICE);

		// Trigger time is now plus mnExecTime; for example a delay of 3,600,000 ms fires one hour
		// after this call, interpreted with the clock type in mnAlarmManagerType.
		am.set(dDoc.mnAlarmManagerType, dDoc.mnExecTime + now, intent);
	}

	/***
	 * 登録されているサービスをキャンセルする.
	 * 
	 * @param csContext	コンテキスト
	 * @param dDoc		GDocService
	 */
	public void cancelService(Context csContext, GDocService dDoc) 
	{
		AlarmManager am = (AlarmManager) csContext.getSystemService(Context.ALARM_SERVICE);
		PendingIntent intent = PendingIntent.getService(csContext, 0, dDoc.mcsIntent, dDoc.mnPendingIntentFlag);
		am.cancel(intent);
	}
	
	/***
	 * 次回の通知実行までの時間を取得する.
	 * 
	 * <p>保存された通知日時が未来であればそれまでの時間を返し、
	 * そうでなければnDay日後のnTime時を新たに保存してそれまでの時間を返す。
	 * 
	 * @param csContext	コンテキスト
	 * @param nResID	リソースID
	 * @param nDay		表示するまでの日数
	 * @param nTime		指定時間
	 * 
	 * @return	次回実行までの時間(ミリ秒)
	 */
	public static long getNextNotificationExecTime(Context csContext, int nResID, int nDay, int nTime) 
	{

		GLibPreferences csRLibPre = new GLibPreferences(csContext);
		long l = 0;
		long lTime = csRLibPre.getPreNotificationSetDate(nResID);
		// A stored time still in the future is reused, so repeated calls count down to the same
		// moment.
		if (lTime != -1 && lTime > System.currentTimeMillis()) {
			l =  lTime - System.currentTimeMillis();
		} else {
			Calendar csCal = Calendar.getInstance();
			csCal.setTimeInMillis(System.currentTimeMillis());
			csCal.add(Calendar.DATE, nDay); // nDay日後に設定
			// Only the hour is replaced; minutes and seconds stay as they are now. From 14:25 with
			// nDay 1 and nTime 9 the target is 09:25 the next day.
			csCal.set(Calendar.HOUR_OF_DAY, nTime);
			// The new target is saved so that later calls return the remaining time to it instead
			// of moving it.
			csRLibPre.setPreNotificationSetDate(nResID, csCal.getTimeInMillis());
			l = csCal.getTimeInMillis() - System.currentTimeMillis();
		}

		return l;
	}

}
