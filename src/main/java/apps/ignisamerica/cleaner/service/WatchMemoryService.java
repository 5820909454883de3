/*
 * Watches memory use in the background and posts a memory reminder when free memory is low, at
 * most once per interval. onCreate starts AsyncUpdateInfo, which reads the "notify_interval" value
 * in minutes from a remote JSON document when the network is connected and falls back to 180
 * otherwise. Its onPostExecute stores the value in mIntervalMinute and only then starts the Timer.
 * Each tick checks isOverUseMemory and isNotificationAllowTime, and when both pass it shows the
 * reminder and saves the current time in GlobalPreferences, which spaces reminders even across
 * service restarts.
 */
package apps.ignisamerica.cleaner.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ignislibrary.base.GAsyncTask;
import apps.ignisamerica.cleaner.ignislibrary.doc.GDocHttpRequest;
import apps.ignisamerica.cleaner.ignislibrary.doc.GDocHttpResponse;
import apps.ignisamerica.cleaner.ignislibrary.http.GHttpRequest;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryManager;
import apps.ignisamerica.cleaner.utils.DeviceUtils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The service to check memory regularly
 */
public class WatchMemoryService extends Service {

    /**
     * Created only after the interval is known; cancelled and cleared in onDestroy.
     */
    private Timer mTimer;

    private int mIntervalMinute;//the notification allow interval time, unit: minute

    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, WatchMemoryService.class);
        return intent;
    }

    @Override
    public void onCreate() {
        // No Timer runs until this task completes, since the timer's check reads mIntervalMinute.
        new AsyncUpdateInfo().execute();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No command is read; the work is driven by the Timer started from onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * check if over use memory
     *
     * @return true if over use memory
     */
    private boolean isOverUseMemory() {
        long totalMemory = MemoryManager.getTotalMemory();
        long freeMemory = MemoryManager.getFreeMemory(this);

        // True when at most 20% of memory is free; for 3000 total and 500 free the ratio is 0.167,
        // so it returns true.
        return (float) freeMemory / (float) totalMemory <= 0.2F;
    }

    private void showNotification() {
        // Sets the preferred locale so the reminder strings load in that language.
        LocalizationUtils.updateLocale(getResources(), LocalizationUtils.getUserPreferredLanguage().getLocale());
        long totalMemory = MemoryManager.getTotalMemory();
        long freeMemory = MemoryManager.getFreeMemory(getApplicationContext());
        // For 4000 total and 1000 free, used is 3000 and the percentage is 75; the int cast drops
        // any fraction.
        long usedMemory = totalMemory - freeMemory;
        // CHECKSTYLE:OFF
        int usagePercent = (int) (((float) usedMemory / (float) totalMemory) * 100);
        // CHECKSTYLE:ON

        if (usagePercent > 100 || usagePercent < 0) {
            // Logs the out-of-range value together with the raw totals before it is replaced.
            String message = String.format("(memory) usagePercent is %d; totalMemory = %d; freeMemory = %d", usagePercent, totalMemory, freeMemory);
            Timber.e(new IllegalStateException(message), message);
            // fixed fake numbers 70~79
            usagePercent = new Random().nextInt(10) + 70;
        }

        // The value is within 0 to 100 here, so the range check in showMemoryReminderNotification
        // passes.
        ReminderNotifications.showMemoryReminderNotification(getApplicationContext(), usagePercent);
        ((App) getApplication()).trackAwsAction("Device Poor Notice");
    }

    private void setNotificationTime() {
        // Stored in milliseconds since the epoch and read back by isNotificationAllowTime.
        GlobalPreferences.INSTANCE.setLong("pref_key_low_memory_reminder_time", System.currentTimeMillis());
    }

    private boolean isNotificationAllowTime() {
        // The default 0 means no earlier reminder, so the first check always passes.
        long notificationTimestamp = GlobalPreferences.INSTANCE.getLong("pref_key_low_memory_reminder_time", 0L);
        // CHECKSTYLE:OFF
        long allowNotifyTimestamp = notificationTimestamp + mIntervalMinute * 60 * 1000;
        // CHECKSTYLE:ON
        long currentTimestamp = System.currentTimeMillis();
        // With an interval of 180 minutes the wait is 10,800,000 ms, so a reminder shown at time T
        // allows the next one from T plus that amount.
        return allowNotifyTimestamp <= currentTimestamp;
    }

    private void awakeMemoryCheckTimer() {
        // The task runs on the Timer's background thread, first after 10 seconds and then every 60
        // seconds.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isOverUseMemory() && isNotificationAllowTime()) {
                    showNotification();
                    // The time is saved after showing, so the next interval counts from this
                    // reminder.
                    setNotificationTime();
                }
            }
            // CHECKSTYLE:OFF
        }, 10 * 1000, 60 * 1000);
        // CHECKSTYLE:ON
    }

    public class HttpRequest extends GHttpRequest {

        /**
         * Returns the response body as a string through the base class helpers.
         */
        public String getUpdateInfoAPI(Context context) {
            GDocHttpRequest request = new GDocHttpRequest(
                    context, "http://updates.example/usaapps/and_07cleaner/notify.json", null, null);
            GDocHttpResponse response =
                    super.httpRequestExecute(request, 1);
            return super.getStringFromResponseInfo(response);
        }
    }

    public class AsyncUpdateInfo extends GAsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Without a connection the request is skipped and the default interval is used.
            if (DeviceUtils.isNetWorkConnected(getApplicationContext())) {
                try {
                    HttpRequest request = new HttpRequest();
                    String updateInfoJSONContent = request.getUpdateInfoAPI(
                            getApplicationContext());

                    JSONObject jsonObject = new JSONObject(updateInfoJSONContent);

                    // A missing or non-integer key throws, which the catch below turns into the
                    // default.
                    return jsonObject.getInt("notify_interval");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 60 * 3;//3 hours by default
        }

        @Override
        protected void onPostExecute(Integer interval) {
            super.onPostExecute(interval);
            // The interval must be stored before the timer starts, because every tick reads it.
            mIntervalMinute = interval;
            awakeMemoryCheckTimer();
        }
    }

}
