/*
 * Runs a daily chain of one-shot alarms. startNotificationService schedules this service one day
 * after the stored last-reminder time. onHandleIntent then measures the cache files, stores their
 * total, shows a notification when the total is above zero, records the time and schedules the
 * next alarm. The chain stops when the reminder setting is off, because neither step schedules
 * anything then.
 */
package apps.ignisamerica.cleaner.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheManager;

import java.io.File;

/**
 * The junk reminder: a day after the last one, while the junk reminder is on, it measures the
 * cache files on the external storage and shows their size in the junk reminder notification.
 */
public class JunkCleanerNotificationService extends IntentService {

    private static final long REMINDER_INTERVAL = AlarmManager.INTERVAL_DAY;

    public JunkCleanerNotificationService() {
        super("JunkCleanerNotificationService");
    }

    /**
     * Sets the alarm for the next reminder; the first one comes a day after the first start.
     */
    public static void startNotificationService(Context context) {
        if (!GlobalPreferences.INSTANCE.getBoolean("pref_key_junk_reminder", true)) {
            return;
        }
        long lastReminder = GlobalPreferences.INSTANCE.getLong("pref_key_junk_last_reminder", 0L);
        // Zero means no reminder has run yet. Without stamping the current time, the alarm would
        // be set a day after time 0, long past, and would fire at once.
        if (lastReminder == 0L) {
            lastReminder = System.currentTimeMillis();
            GlobalPreferences.INSTANCE.setLong("pref_key_junk_last_reminder", lastReminder);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new set
        // replaces the pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, JunkCleanerNotificationService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm does not wake the device, and an alarm time already past fires right away.
        alarmManager.set(AlarmManager.RTC, lastReminder + REMINDER_INTERVAL, pendingIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Turned off in the settings since the alarm was set: no reminder, and no next alarm.
        if (!GlobalPreferences.INSTANCE.getBoolean("pref_key_junk_reminder", true)) {
            return;
        }
        long junkSize = 0L;
        String[] paths = CacheManager.loadPathFiles(Environment.getExternalStorageDirectory().toString(), new String[0]);
        // loadPathFiles may return null; then the size stays 0 and no notification is shown.
        if (paths != null) {
            for (String path : paths) {
                junkSize += new File(path).length();
            }
        }
        GlobalPreferences.INSTANCE.setLong("pref_key_junk_size", junkSize);
        if (junkSize > 0L) {
            // Switches resources to the language chosen in the app, so the notification text uses
            // it.
            LocalizationUtils.updateLocale(getResources(), LocalizationUtils.getUserPreferredLanguage().getLocale());
            ReminderNotifications.showJunkReminderNotification(getApplicationContext(), junkSize);
        }
        GlobalPreferences.INSTANCE.setLong("pref_key_junk_last_reminder", System.currentTimeMillis());
        startNotificationService(this);
    }
}
