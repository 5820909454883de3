/*
 * Settings for one notification: icon, title, message and intent, with the pending intent
 * defaulting to FLAG_UPDATE_CURRENT and the notification to FLAG_AUTO_CANCEL.
 */
package jp.pridatra.ilibrary.doc;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

public class GDocNotificationInfo {

	public int		mnIconResorceID												= 0;
	public int		mnPendingIntentFlag											= PendingIntent.FLAG_UPDATE_CURRENT;
	public String	mstrTitle													= "";
	public String	mstrMessage													= "";
	public int		mnNotificationFlag											= Notification.FLAG_AUTO_CANCEL;
	public Intent	mcsIntent													= null;

}
