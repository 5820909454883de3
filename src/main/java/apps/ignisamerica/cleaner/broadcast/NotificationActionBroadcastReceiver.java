package apps.ignisamerica.cleaner.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apps.ignisamerica.cleaner.service.NotificationDismiss;
import apps.ignisamerica.cleaner.ui.feature.junk.JunkActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryActivity;

/**
 * A {@link BroadcastReceiver} that provides handlers for custom notification actions like
 * 'Boost Now' and 'Clean Now'.
 */
public class NotificationActionBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_LAUNCH_JUNK_CLEAN = "extra.launch.junk.clean";
    private static final String EXTRA_LAUNCH_MEMORY_BOOST = "extra.launch.memory.boost";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The notification is dismissed before the target is chosen, so even an intent with
        // neither extra clears it.
        NotificationDismiss.dismiss(context, intent);
        NotificationDismiss.dismissNotificationBar(context);

        Intent intentToLaunchActivity;
        // Memory boost wins if both extras are present; only presence is checked, and the stored
        // id value is ignored.
        if (intent.hasExtra(EXTRA_LAUNCH_MEMORY_BOOST)) {
            intentToLaunchActivity = new Intent(context, MemoryActivity.class);
        } else if (intent.hasExtra(EXTRA_LAUNCH_JUNK_CLEAN)) {
            intentToLaunchActivity = new Intent(context, JunkActivity.class);
        } else {
            return;
        }
        // CLEAR_TOP reuses an existing instance of the target activity in the task instead of
        // stacking a new one.
        intentToLaunchActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentToLaunchActivity);
    }

    /**
     * Gets a pending intent to launch memory boost sent via broadcast.
     *
     * @param context        current context
     * @param notificationId ID of the notification to dismiss
     * @return The pending intent.
     */
    public static PendingIntent getMemoryBoostPendingIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationActionBroadcastReceiver.class);
        intent.putExtra(EXTRA_LAUNCH_MEMORY_BOOST, notificationId);
        // Adds the identifiers that dismiss() reads in onReceive, so the right notification is
        // cleared on tap.
        NotificationDismiss.addIdentifiersAsExtra(intent, null, notificationId);
        // The notification id is also the request code, so each notification gets its own
        // PendingIntent. CANCEL_CURRENT replaces any earlier one with the same id, whose extras
        // would otherwise be reused.
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Gets a pending intent to launch junk cleaning sent via broadcast.
     *
     * @param context        current context
     * @param notificationId ID of the notification to dismiss
     * @return The pending intent.
     */
    public static PendingIntent getJunkCleanPendingIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationActionBroadcastReceiver.class);
        intent.putExtra(EXTRA_LAUNCH_JUNK_CLEAN, notificationId);
        NotificationDismiss.addIdentifiersAsExtra(intent, null, notificationId);
        // If the same id is used for the memory boost intent, this one cancels it, since the
        // target class and request code match.
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
