/*
 * Shows and removes status-bar notifications. dispNotification builds a notification from a
 * GDocNotificationInfo and wraps its intent in an activity PendingIntent, using request code 0 and
 * the document's flag. It then posts the notification under the given ID. cancelNotification
 * removes whatever is posted under that ID.
 */
package apps.ignisamerica.cleaner.ignislibrary.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import apps.ignisamerica.cleaner.ignislibrary.doc.GDocNotificationInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class GNotification {

	//
	// 通知を画面に表示する。
	//
	public void dispNotification(
								  Context csContext
								, int nNotificationID
								, GDocNotificationInfo dDoc
								) {

		// 通知日付用日付Long（型）
		long datetime = 0;
		try
	    {
	        DateFormat format = new SimpleDateFormat("yy/mm/dd HH:mm");
			// String型日付をLong型に
			datetime =  format.parse("2010/5/20").getTime();
	    }
	    catch(Exception e)
	    {
	    	// If parsing fails, the notification timestamp falls back to the current time.
	    	datetime = System.currentTimeMillis();
	    }

		// 通知タップ時に起動するPendingIntent
		PendingIntent pendIntent = PendingIntent.getActivity(csContext
				, 0, dDoc.mcsIntent, dDoc.mnPendingIntentFlag);

		// NotificationCompat.Builderで通知を作成

		Notification csNotification
				= new NotificationCompat.Builder(csContext)
						.setContentTitle(dDoc.mstrTitle)
						.setContentText(dDoc.mstrMessage)
						.setSmallIcon(dDoc.mnIconResorceID)
						.setTicker(dDoc.mstrMessage)
						.setAutoCancel(true)
						.setWhen(datetime)
						.setContentIntent(pendIntent)
						.build();
		// 通知発令
		NotificationManager mManager = (NotificationManager)
				csContext.getSystemService(csContext.NOTIFICATION_SERVICE);

	     // Posting with an ID that is already shown replaces that notification instead of adding
	     // another.
	     mManager.notify(nNotificationID, csNotification);

	}


	//
	// 登録された通知を消す
	//
	public static void cancelNotification(Context csContext, int nNotificationID) {

		 // Static, so it needs no instance; the ID must match the one given to dispNotification
		 // for the same notification.
		 NotificationManager csManager
		 		= (NotificationManager)
					 csContext.getSystemService(csContext.NOTIFICATION_SERVICE);
	     csManager.cancel(nNotificationID);
	}
}
