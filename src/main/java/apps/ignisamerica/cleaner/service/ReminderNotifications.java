/*
 * Builds and posts two dismissible reminder notifications, one for high memory use and one for
 * junk size, each using a custom layout with a title, description, icon and action button. Each
 * public method formats its number into a coloured HTML fragment inside a localized title, picks
 * its icons, button text and action PendingIntent, and hands them to showNotification.
 * showNotification fills the RemoteViews, adds a tap action that opens TopActivity and posts under
 * the fixed id. Because each kind has its own id, a new reminder of the same kind replaces the old
 * one instead of stacking.
 */
package apps.ignisamerica.cleaner.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;
import android.widget.RemoteViews;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.broadcast.NotificationActionBroadcastReceiver;
import apps.ignisamerica.cleaner.ui.TopActivity;
import apps.ignisamerica.cleaner.utils.FormatterUtils;

public final class ReminderNotifications {

    /**
     * Each id also serves as the request code of the action and content PendingIntents, so the two
     * kinds keep separate TopActivity intents.
     */
    public static final int MEMORY_REMINDER_NOTIFICATION_ID = 9991;
    public static final int JUNK_REMINDER_NOTIFICATION_ID = 9992;

    public static void showMemoryReminderNotification(Context context, int memoryUsagePercent) {
        // Rejects values outside 0 to 100 inclusive; 101 or -1 throws before anything is built.
        if (memoryUsagePercent < 0 || memoryUsagePercent > 100) {
            throw new IllegalArgumentException("memoryUsagePercent must be in interval [0, 100]");
        }

        Resources res = context.getResources();
        // For 85 the fragment holds "85%" inside a font tag; it fills the title's format argument,
        // and Html.fromHtml turns the markup into styled text.
        String htmlRedColorFormatting = "<font color=" + "#d94435" + ">" + memoryUsagePercent + "%" + "</font>";
        CharSequence title = Html.fromHtml(res.getString(R.string.notification_memory_title, htmlRedColorFormatting));
        String description = res.getString(R.string.notification_memory_description);
        String actionButtonText = res.getString(R.string.notification_memory_action);
        showNotification(context, title, description,
                R.drawable.icon_remind_memory_boost,
                R.drawable.icon_remind_memory_boost_white,
                actionButtonText,
                NotificationActionBroadcastReceiver.getMemoryBoostPendingIntent(context, MEMORY_REMINDER_NOTIFICATION_ID),
                MEMORY_REMINDER_NOTIFICATION_ID);
    }

    /**
     * No range check here; any size is passed to the formatter as is.
     */
    public static void showJunkReminderNotification(Context context, long boostSize) {
        Resources res = context.getResources();

        String junkSizeString = FormatterUtils.formatFileSize(context, boostSize);
        String htmlOrangeColorFormatting = "<font color=" + "#f47c20" + ">" + junkSizeString + "</font>";
        CharSequence title = Html.fromHtml(res.getString(R.string.notification_junk_title, htmlOrangeColorFormatting));
        String description = res.getString(R.string.notification_junk_description);
        String actionButtonText = res.getString(R.string.notification_junk_action);
        showNotification(context, title, description,
                R.drawable.icon_remind_junk_clean,
                R.drawable.icon_remind_junk_clean_white,
                actionButtonText,
                NotificationActionBroadcastReceiver.getJunkCleanPendingIntent(context, JUNK_REMINDER_NOTIFICATION_ID),
                JUNK_REMINDER_NOTIFICATION_ID);
    }

    private static void showNotification(Context context,
                                         CharSequence title,
                                         CharSequence description,
                                         int iconResId,
                                         int whiteIconResId,
                                         String actionButtonText,
                                         PendingIntent actionButtonIntent,
                                         int notificationId) {
        // The title and description are set both on these custom views and on the builder below.
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_memory_junk_reminder);
        notificationView.setTextViewText(R.id.title, title);
        notificationView.setTextViewText(R.id.description, description);
        notificationView.setImageViewResource(R.id.icon, iconResId);
        // Calls setText on the action button by name through RemoteViews.
        notificationView.setCharSequence(R.id.action_button, "setText", actionButtonText);
        // The click handler sits on the container around the button, so a tap anywhere in the
        // container fires the action.
        notificationView.setOnClickPendingIntent(R.id.action_button_container, actionButtonIntent);

        // Auto-cancel removes the notification when its content is tapped; the content tap opens
        // TopActivity, separate from the action button.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(whiteIconResId)
                        .setContentTitle(title)
                        .setContentText(description)
                        .setAutoCancel(true)
                        .setContentIntent(startTopActivityPendingIntent(context, notificationId))
                        .setContent(notificationView);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Using the notification id as request code keeps one PendingIntent per reminder kind;
     * FLAG_UPDATE_CURRENT reuses it on repeat posts, and NEW_TASK is required when starting an
     * activity from a non-activity context.
     */
    private static PendingIntent startTopActivityPendingIntent(Context context, int requestCode) {
        Intent startActivityIntent = new Intent(context.getApplicationContext(), TopActivity.class);
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Private constructor blocks instances; the class is used only through its static methods.
     */
    private ReminderNotifications() {
    }
}
