/*
 * Whatever broadcast arrives, its action is not checked; it starts up to two services based on
 * stored preferences: the memory watcher unless its reminder is off, and the notification widget
 * only once it is on.
 */
package apps.ignisamerica.cleaner.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.service.NotificationWidgetService;
import apps.ignisamerica.cleaner.service.WatchMemoryService;

/**
 * Starts the memory watch service and the notification widget service, when enabled.
 */
public class StartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The reminder defaults to true, so a preference that was never saved still starts the
        // memory watcher.
        if(GlobalPreferences.INSTANCE.getBoolean("pref_key_low_memory_reminder", true)) {
            Intent serviceIntent = new Intent(context, WatchMemoryService.class);
            context.startService(serviceIntent);
        }
        // The widget defaults to false; its start intent is built from the application context,
        // not the receiver's.
        if(GlobalPreferences.INSTANCE.getBoolean("pref_key_toggle_widget", false)) {
            Intent serviceIntent = NotificationWidgetService.newInstance(context.getApplicationContext());
            context.startService(serviceIntent);
        }
    }
}
