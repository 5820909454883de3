/*
 * Schedules and cancels a one-shot alarm that starts the service described by a GDocService, and
 * works out how many milliseconds remain until a notification time. execRService and cancelService
 * build their PendingIntent the same way, with request code 0 and the document's intent and flags,
 * so a cancel with the same document finds the alarm an earlier exec call set.
 */
package apps.ignisamerica.cleaner.ignislibrary.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import apps.ignisamerica.cleaner.ignislibrary.doc.GDocService;
import apps.ignisamerica.cleaner.ignislibrary.innerlib.GLibPreferences;

import java.util.Calendar;

public class GService {
    public void execRService(Context csContext, GDocService dDoc) {
        long lTime;
        PendingIntent csPending;


        lTime = System.currentTimeMillis();

        csPending = PendingIntent.getService(csContext, 0, dDoc.mcsIntent, dDoc.mnPendingIntentFlag);
        AlarmManager am = (AlarmManager) csContext.getSystemService(Context.ALARM_SERVICE);

        // The trigger time is the current wall-clock time plus mnExecTime milliseconds.
        am.set(dDoc.mnAlarmManagerType, lTime + dDoc.mnExecTime, csPending);
    }

    public void cancelService(Context csContext, GDocService dDoc) {
        PendingIntent csPending;

        AlarmManager amManger = (AlarmManager) csContext.getSystemService(Context.ALARM_SERVICE);

        csPending =
                PendingIntent.getService(csContext, 0, dDoc.mcsIntent, dDoc.mnPendingIntentFlag);

        amManger.cancel(csPending);
    }

    /**
     * Returns a delay in milliseconds. If the date stored under key 1 is still ahead, it returns
     * the time left until that date. Otherwise it stores a new date under nResID, nDay days ahead
     * at hour nTime, and returns the time until it. Minutes and seconds stay as now, so at
     * 15:30:00 with nDay 1 and nTime 9 the new date is tomorrow 09:30:00, which gives 64,800,000
     * ms.
     */
    public static long getNextNotificationExecTime(Context csContext, int nResID, int nDay, int nTime) {
        GLibPreferences csRLibPre;
        long lReturn = 1;
        Calendar csCal;

        csRLibPre = new GLibPreferences(csContext);

        long lTime = csRLibPre.getPreNotificationSetDate(1);
        if (lTime != -1 && lTime > System.currentTimeMillis()) {
            lReturn = (lTime - System.currentTimeMillis());
        } else {
            csCal = Calendar.getInstance();
            csCal.setTimeInMillis(System.currentTimeMillis());
            csCal.add(Calendar.DAY_OF_MONTH, nDay);

            csCal.set(Calendar.HOUR_OF_DAY, nTime);

            csRLibPre.setPreNotificationSetDate(nResID, csCal.getTimeInMillis());
            lReturn = (csCal.getTimeInMillis() - System.currentTimeMillis());
        }
        return lReturn;
    }
}
