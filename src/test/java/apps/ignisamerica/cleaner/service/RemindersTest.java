/*
 * Exercises the memory and junk reminders end to end. The memory watch service runs with faked low
 * free memory, and the junk notification service runs with a cache file on external storage and
 * the alarm it schedules. Reminders are awaited by polling the shadow notification manager while
 * idling the main looper, because the memory check fires on a timer off the test thread. Each
 * reminder's button is tapped through its applied remote views, which must open the matching
 * screen and remove the notification.
 */
package apps.ignisamerica.cleaner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ui.feature.junk.JunkActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryManager;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private Notification awaitNotification(int id, long millis) throws InterruptedException {
        // Polls every 100 ms and idles the main looper each round so posts from background work
        // are handled. After millis it gives up and returns whatever is there, possibly null.
        for (long waited = 0; waited < millis && shadowOf(notifications).getNotification(id) == null; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(notifications).getNotification(id);
    }

    /** Taps the reminder's button as the shade shows it. */
    private Intent tapButton(Notification reminder) {
        reminder.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.action_button_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withLittleFreeMemoryTheWatchPostsTheMemoryReminderWhoseButtonOpensMemoryBoost() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Free memory at a tenth of the total gives the 90% in use that the title check expects.
        memory.availMem = MemoryManager.getTotalMemory() / 10;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        Robolectric.buildService(WatchMemoryService.class).create();
        // the first check comes 10 s after the interval has been fetched
        Notification reminder = awaitNotification(ReminderNotifications.MEMORY_REMINDER_NOTIFICATION_ID, 20000);
        assertNotNull(reminder);
        assertEquals("Memory in use: 90%", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // the time of the reminder is stored right after it, for the interval to count from
        for (int i = 0; i < 20 && GlobalPreferences.INSTANCE.getLong("pref_key_low_memory_reminder_time", 0L) == 0L; i++) {
            Thread.sleep(50);
        }
        assertTrue(GlobalPreferences.INSTANCE.getLong("pref_key_low_memory_reminder_time", 0L) > 0L);

        Intent opened = tapButton(reminder);
        assertEquals(MemoryActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping the button also cancels the reminder.
        assertNull(shadowOf(notifications).getNotification(ReminderNotifications.MEMORY_REMINDER_NOTIFICATION_ID));
    }

    @Test
    public void theJunkReminderShowsTheSizeOfTheCacheFilesAndItsButtonOpensJunkClean() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.app/cache");
        // The directory must not already exist, so a leftover from earlier runs fails here instead
        // of skewing the size.
        assertTrue(cache.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(cache, "thumbs.tmp"))) {
            // This single 300000-byte file is the only junk, so the reported size must be exactly
            // 300000.
            out.write(new byte[300000]);
        }
        JunkCleanerNotificationService.startNotificationService(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Scheduling stores the reference time, and the first alarm falls exactly one day after
        // it.
        long firstDay = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        assertEquals(AlarmManager.INTERVAL_DAY,
                firstDay - GlobalPreferences.INSTANCE.getLong("pref_key_junk_last_reminder", 0L));

        // onHandleIntent is called directly with a null intent, so the scan and the post finish on
        // the test thread before the assertions.
        Robolectric.buildIntentService(JunkCleanerNotificationService.class).create().get().onHandleIntent(null);
        Notification reminder = shadowOf(notifications).getNotification(ReminderNotifications.JUNK_REMINDER_NOTIFICATION_ID);
        // The expected title is built with the app's own size formatter, so the check does not
        // depend on how sizes are rendered.
        assertEquals("Junk found: " + FormatterUtils.formatFileSize(app, 300000),
                reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(300000L, GlobalPreferences.INSTANCE.getLong("pref_key_junk_size", 0L));
        // Handling the intent schedules the next alarm later than the first one.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime > firstDay);

        Intent opened = tapButton(reminder);
        assertEquals(JunkActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(ReminderNotifications.JUNK_REMINDER_NOTIFICATION_ID));
    }

    @Test
    public void withTheJunkReminderOffThereIsNoReminderAndNoNextAlarm() {
        // With the switch off, neither an alarm nor a reminder appears, even after the handler
        // runs.
        GlobalPreferences.INSTANCE.setBoolean("pref_key_junk_reminder", false);
        JunkCleanerNotificationService.startNotificationService(app);
        Robolectric.buildIntentService(JunkCleanerNotificationService.class).create().get().onHandleIntent(null);

        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertNull(shadowOf(notifications).getNotification(ReminderNotifications.JUNK_REMINDER_NOTIFICATION_ID));
    }
}
