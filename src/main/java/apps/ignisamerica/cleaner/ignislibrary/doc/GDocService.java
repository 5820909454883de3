/*
 * Holds alarm scheduling settings: an AlarmManager type (default RTC), a PendingIntent flag, a
 * target Intent and an execution time (default 0).
 */
package apps.ignisamerica.cleaner.ignislibrary.doc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

public class GDocService {

	public GDocService() {

	}


	public int mnAlarmManagerType = AlarmManager.RTC;
	public int mnPendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
	public Intent mcsIntent = null;
	public long mnExecTime = 0;
}
