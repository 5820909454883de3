/*
 * Pairs a writer with a reader: a notification's button intent gets the notification's tag and id
 * as extras, and the receiver later cancels the notification by those same values.
 */
package apps.ignisamerica.cleaner.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Dismisses a notification from the intent of one of its buttons, which carries the notification's
 * tag and id.
 */
public final class NotificationDismiss {

    private static final String EXTRA_NOTIFICATION_TAG = "extra.notification.tag";
    private static final String EXTRA_NOTIFICATION_ID = "extra.notification.id";

    public static void addIdentifiersAsExtra(Intent intent, String tag, int id) {
        intent.putExtra(EXTRA_NOTIFICATION_TAG, tag);
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
    }

    public static void dismiss(Context context, Intent intent) {
        // Only the id extra is checked. A missing tag reads as null, which cancels the untagged
        // notification with that id.
        if (intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
            NotificationManagerCompat.from(context).cancel(
                    intent.getStringExtra(EXTRA_NOTIFICATION_TAG), intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
        }
    }

    /**
     * Collapses the notification shade, so the screen the button opens is seen.
     */
    public static void dismissNotificationBar(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Private, so the class only offers static helpers.
     */
    private NotificationDismiss() {
    }
}
