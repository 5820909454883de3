/*
 * Settings for scheduling an intent by alarm: the type defaults to RTC (wall-clock time), the
 * pending-intent flag to FLAG_UPDATE_CURRENT and the exec time to 0.
 */
package jp.pridatra.ilibrary.doc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

public class GDocService {

	public int		mnAlarmManagerType											= AlarmManager.RTC;
	public int		mnPendingIntentFlag											= PendingIntent.FLAG_UPDATE_CURRENT;

	public Intent	mcsIntent													= null;
	public long		mnExecTime													= 0L;

}
