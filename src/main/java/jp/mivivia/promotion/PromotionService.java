/*
 * Turns a received push message into a status-bar notification. convertGcmReceiveIntent copies the
 * GCM broadcast's extras onto an intent addressed to this service. onHandleIntent then runs on the
 * service's worker thread: it reads the message, title and pid, posts the notification only when
 * there is a message, and always releases the receiver's wake lock. A tap on the notification
 * opens the launcher activity with the pid attached. containsLaunchFromPushNotificationFlag and
 * getPidFromIntent detect and read that pid when the app starts.
 */
package jp.mivivia.promotion;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import jp.mivivia.common.play.gcm.GcmReceiver;

/**
 * Shows a received push message as a notification. Tapping it starts the app's launcher activity
 * with the message's pid, which IgryPromotion.init reports back to the server.
 */
public class PromotionService extends IntentService {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_PID = "pid";

    /**
     * A single fixed id, so each new message replaces the notification already shown instead of
     * adding a second one.
     */
    private static final int NOTIFICATION_ID = 1;

    public PromotionService() {
        super("PromotionService");
    }

    /**
     * The service intent for a GCM message; it carries the message's extras.
     */
    static Intent convertGcmReceiveIntent(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, PromotionService.class);
        // A broadcast without extras gives a service intent without extras; onHandleIntent then
        // finds no message and posts nothing.
        if (intent.getExtras() != null) {
            serviceIntent.putExtras(intent.getExtras());
        }
        return serviceIntent;
    }

    /**
     * Only the presence of the pid extra counts, not its value; a null intent gives false.
     */
    static boolean containsLaunchFromPushNotificationFlag(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_PID);
    }

    static String getPidFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_PID);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            // A missing or empty message posts nothing; the title and pid may be absent.
            if (!TextUtils.isEmpty(message)) {
                notify(intent.getStringExtra(EXTRA_TITLE), message, intent.getStringExtra(EXTRA_PID));
            }
        } finally {
            // In finally, so the wake lock is released even when notify throws.
            GcmReceiver.completeWakefulIntent(intent);
        }
    }

    private void notify(String title, String message, String pid) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // A message without a pid gives a launch intent without the extra, so that launch is not
        // reported as coming from a notification.
        if (pid != null) {
            launchIntent.putExtra(EXTRA_PID, pid);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap always carries the pid of the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // An empty or missing title falls back to the app's label; auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(TextUtils.isEmpty(title) ? getApplicationInfo().loadLabel(getPackageManager()) : title)
                .setContentText(message)
                .setTicker(message)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
