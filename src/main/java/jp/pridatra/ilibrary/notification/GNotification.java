/*
 * Posts and removes status-bar notifications. dispNotification builds a Notification from a
 * GDocNotificationInfo: icon, ticker text, title, message and a PendingIntent that launches an
 * activity. It then posts the Notification through NotificationManager under the caller's ID. The
 * static cancelNotification removes the notification with the same ID.
 */
package jp.pridatra.ilibrary.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import java.text.SimpleDateFormat;

import jp.pridatra.ilibrary.doc.GDocNotificationInfo;

/***
 * <br>端末のステータスバーに通知を表示する
 * クラス.
 * 
 * <p>端末のステータスバーに指定した通知を表示します。. 
 */
public class GNotification
{
	
	/***
	 * デフォルトコンストラクタ. 
	 */
	public GNotification()
	{
	}

	/***
	 * 指定した通知を表示する. 
	 * 
	 * @param csContext	コンテキスト
	 * @param nNotificationID	Notification ID
	 * @param dDoc	通知のためのGDocNotificationInfo
	 */
	public void dispNotification(Context csContext, int nNotificationID, GDocNotificationInfo dDoc)
	{
		Notification csNotification = new Notification();
		csNotification.icon = dDoc.mnIconResorceID;
		csNotification.tickerText = dDoc.mstrMessage;
		// FLAG_AUTO_CANCEL makes the notification disappear when the user taps it.
		csNotification.flags = Notification.FLAG_AUTO_CANCEL;
		try
		{
			csNotification.when = new SimpleDateFormat("yy/mm/dd HH:mm").parse("2010/5/20").getTime();
		}catch(Exception e)
		{
			// When the timestamp cannot be parsed, the notification is stamped with the current
			// time.
			csNotification.when = System.currentTimeMillis();
		}
		// Request code 0 and the document's flag decide whether an existing matching PendingIntent
		// is reused or updated.
		PendingIntent pendIntent = PendingIntent.getActivity(csContext, 0, dDoc.mcsIntent, dDoc.mnPendingIntentFlag);
		csNotification.setLatestEventInfo(
				csContext.getApplicationContext(), 
				dDoc.mstrTitle, 
				dDoc.mstrMessage, 
				pendIntent
				);
		NotificationManager mManager
		=(NotificationManager)csContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an ID that is already showing replaces that notification instead of adding
		// a second one.
		mManager.notify(nNotificationID, csNotification);
	
	}
	
	/***
	 * ノーティフィケーションのキャンセルをする.
	 * 
	 * @param csContext	コンテキスト
	 * @param nNotificationID	Notification ID
	 */
	public static void cancelNotification(Context csContext, int nNotificationID)
	{
		NotificationManager csManager = (NotificationManager)csContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the notification posted under this ID is removed.
		csManager.cancel(nNotificationID);
	}
	
}
