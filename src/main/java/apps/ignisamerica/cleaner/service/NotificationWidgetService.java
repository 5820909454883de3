/*
 * Keeps an ongoing foreground notification whose custom layout works as a pull-down widget, with
 * Wi-Fi and flashlight toggles and shortcuts to app screens and the system recents screen.
 * onCreate registers the inner receiver, builds the RemoteViews with one PendingIntent per button,
 * posts it under id 1 and enters the foreground. Wi-Fi taps come back as start commands carrying
 * KEY_COMMAND, while flashlight taps arrive as a broadcast to the inner receiver, which opens or
 * releases the static camera. After each event refresh() repaints icons and text colours in
 * mNotification's content view from the live Wi-Fi state and from whether mCamera is null, and
 * startForeground posts it again under the same id so the change becomes visible.
 */
package apps.ignisamerica.cleaner.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.ui.SplashActivity;
import apps.ignisamerica.cleaner.ui.feature.game.GameBoostPreShortcutActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryActivity;
import apps.ignisamerica.cleaner.utils.ResUtils;

/**
 * A service to show pull down widget in statusbar. It also provides some
 * functions to change system settings.
 */
public class NotificationWidgetService extends Service {
    /**
     * Custom action sent by the flashlight button; the receiver registered in onCreate lists it in
     * its filter, so the button only reacts while this service is alive.
     */
    private static final String ACTION_FLASH_LIGHT = "android.intent.action.light.changed";
    /**
     * Values carried under KEY_COMMAND; only COMMAND_WIFI_TOGGLE has a case in onStartCommand, so
     * COMMAND_FLASH_TOGGLE, like any other value, just leads to a refresh and re-post.
     */
    public static final int COMMAND_WIFI_TOGGLE = 1;
    public static final int COMMAND_FLASH_TOGGLE = 2;
    private static final String KEY_COMMAND = "key_command";

    /**
     * Non-null means the torch was turned on by the receiver; refresh reads it to choose the
     * flashlight icon, and being static it outlives a single service instance within the process.
     */
    private static Camera mCamera = null;

    private BatteryStateReceiver mBatteryStateReceiver;
    private IntentFilter mIntentFilter;
    /**
     * Built once in onCreate; refresh and the Wi-Fi branch change its contentView in place, and
     * the changes show only after the notification is posted again through startForeground.
     */
    private Notification mNotification;

    /**
     * Start intent without a command; onStartCommand then reads -1 and only refreshes and re-posts
     * the notification.
     */
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, NotificationWidgetService.class);
        return intent;
    }

    /**
     * Used for the Wi-Fi button PendingIntent and by the receiver after a flashlight change.
     */
    public static Intent newInstance(Context context, int command) {
        Intent intent = new Intent(context, NotificationWidgetService.class);
        intent.putExtra(KEY_COMMAND, command);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Applies the user's preferred locale before any label string is read below, so the widget
        // texts come out in that language.
        LocalizationUtils.updateLocale(getResources(), LocalizationUtils.getUserPreferredLanguage().getLocale());

        mBatteryStateReceiver = new BatteryStateReceiver();
        mIntentFilter = new IntentFilter();
        // Every action in this filter ends in refresh and re-post inside the receiver;
        // configuration and Wi-Fi state changes do nothing else, so icons follow Wi-Fi changes
        // made outside the widget too.
        mIntentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(ACTION_FLASH_LIGHT);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mBatteryStateReceiver, mIntentFilter);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.icon_statusbar);

        // build pull down widget
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification_widget);

        //wifi
        PendingIntent wifiSwitchIntent = PendingIntent.getService(
                this, 0, NotificationWidgetService.newInstance(this, COMMAND_WIFI_TOGGLE),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // Every button uses request code 0; the PendingIntents remain distinct because their
        // intents differ in kind, component or action, and FLAG_UPDATE_CURRENT refreshes an
        // existing match instead of creating a new one.
        notificationView.setOnClickPendingIntent(R.id.view_wifi, wifiSwitchIntent);

        //home
        PendingIntent homeIntent = PendingIntent.getActivity(
                this, 0, SplashActivity.intentof(getApplicationContext()),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        notificationView.setOnClickPendingIntent(R.id.view_home, homeIntent);

        //boost
        PendingIntent boostIntent = PendingIntent.getActivity(
                this, 0, MemoryActivity.intentof(getApplicationContext()),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        notificationView.setOnClickPendingIntent(R.id.view_boost, boostIntent);

        //game
        PendingIntent gameIntent = PendingIntent.getActivity(
                this, 0, GameBoostPreShortcutActivity.intentof(getApplicationContext()),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        notificationView.setOnClickPendingIntent(R.id.view_game, gameIntent);

        //recent apps
        Intent multiTaskIntent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");  
        // NEW_TASK is needed because the activity is launched from a notification rather than from
        // an activity context.
        multiTaskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);  
        // Explicit component in the system UI package, so the tap opens that activity directly
        // instead of relying on the action alone.
        multiTaskIntent.setComponent(new ComponentName("com.android.systemui",  
                "com.android.systemui.recent.RecentsActivity"));
        PendingIntent recentIntent = PendingIntent.getActivity(
                this, 0, multiTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT
        );
        notificationView.setOnClickPendingIntent(R.id.view_recent_apps, recentIntent);

        //flashlight
        Intent flushLightIntent = new Intent(ACTION_FLASH_LIGHT);
        // A broadcast rather than a service start, so the tap reaches the registered receiver,
        // which owns the camera toggle.
        PendingIntent flashLightPendingIntent = PendingIntent.getBroadcast(
                this, 0, flushLightIntent, PendingIntent.FLAG_UPDATE_CURRENT
        );
        notificationView.setOnClickPendingIntent(R.id.view_flashlight, flashLightPendingIntent);


        // Labels are read through ResUtils after the locale update at the top of onCreate.
        notificationView.setTextViewText(
                R.id.pulldown_widget_text_home,
                ResUtils.getString(this, R.string.pulldown_widget_home)
        );
        notificationView.setTextViewText(
                R.id.pulldown_widget_text_boost,
                ResUtils.getString(this, R.string.pulldown_widget_boost)
        );
        notificationView.setTextViewText(
                R.id.pulldown_widget_text_game,
                ResUtils.getString(this, R.string.pulldown_widget_game)
        );
        notificationView.setTextViewText(
                R.id.pulldown_widget_text_apps,
                ResUtils.getString(this, R.string.pulldown_widget_recent_apps)
        );
        notificationView.setTextViewText(
                R.id.notification_text_wifi,
                ResUtils.getString(this, R.string.pulldown_widget_wifi)
        );
        notificationView.setTextViewText(
                R.id.notification_text_flashlight,
                ResUtils.getString(this, R.string.pulldown_widget_flash)
        );
        builder.setContent(notificationView);

        mNotification = builder.build();
        // Plain assignment replaces every flag the builder set, leaving only the ongoing flag so
        // the user cannot swipe the notification away.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        //display notification
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // The same id 1 is later passed to startForeground, so both calls address one
        // notification.
        manager.notify(1, mNotification);

        //start service in the foreground state
        startForeground(1, mNotification);
        // Paints the current Wi-Fi and flashlight state into the views; it shows once the
        // notification is posted again, as onStartCommand does right after the service is started.
        refresh();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts this sticky service; the command is
        // skipped but the notification is still re-posted.
        if (intent != null) {
            // -1 is the fallback for intents built by the command-less newInstance, and it matches
            // no case.
            int command = intent.getIntExtra(KEY_COMMAND, -1);

            switch (command) {
            case COMMAND_WIFI_TOGGLE:
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

                // switch Wi-Fi state, and refresh state only
                if (wifiManager.isWifiEnabled()) {
                    // The icon and text colour are set to the target state at once instead of
                    // waiting for the Wi-Fi state broadcast, which later repaints through the
                    // receiver.
                    wifiManager.setWifiEnabled(false);
                    mNotification.contentView.setImageViewResource(
                            R.id.notification_image_wifi,
                            R.drawable.icon_pulldown_wifi_off
                    );
                    mNotification.contentView.setTextColor(
                            R.id.notification_text_wifi,
                            ResUtils.getColor(this, R.color.pulldown_widget_text_off)
                    );
                } else {
                    wifiManager.setWifiEnabled(true);
                    mNotification.contentView.setImageViewResource(
                            R.id.notification_image_wifi,
                            R.drawable.icon_pulldown_wifi_on
                    );
                    mNotification.contentView.setTextColor(
                            R.id.notification_text_wifi,
                            ResUtils.getColor(this, R.color.pulldown_widget_text_on)
                    );
                }

                break;
            }

        }

        // Re-posting is what makes the changed contentView visible in the status bar.
        startForeground(1, mNotification);
        refresh();

        // let the system restart the service if it gets killed
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate.
        unregisterReceiver(mBatteryStateReceiver);
        super.onDestroy();
    }

    /**
     * Only changes mNotification's views and never posts; each caller follows it with
     * startForeground. For example, Wi-Fi enabled and mCamera null give the Wi-Fi on icon and the
     * flashlight off icon.
     */
    private void refresh() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            mNotification.contentView.setImageViewResource(
                    R.id.notification_image_wifi,
                    R.drawable.icon_pulldown_wifi_on
            );
            mNotification.contentView.setTextColor(
                    R.id.notification_text_wifi,
                    ResUtils.getColor(this, R.color.pulldown_widget_text_on)
            );
        } else {
            mNotification.contentView.setImageViewResource(
                    R.id.notification_image_wifi,
                    R.drawable.icon_pulldown_wifi_off
            );
            mNotification.contentView.setTextColor(
                    R.id.notification_text_wifi,
                    ResUtils.getColor(this, R.color.pulldown_widget_text_off)
            );
        }

        if (mCamera == null) {
            mNotification.contentView.setImageViewResource(
                    R.id.notification_image_flashlight,
                    R.drawable.icon_pulldown_light_off
            );
            mNotification.contentView.setTextColor(
                    R.id.notification_text_flashlight,
                    ResUtils.getColor(this, R.color.pulldown_widget_text_off)
            );
        } else {
            mNotification.contentView.setImageViewResource(
                    R.id.notification_image_flashlight,
                    R.drawable.icon_pulldown_light_on
            );
            mNotification.contentView.setTextColor(
                    R.id.notification_text_flashlight,
                    ResUtils.getColor(this, R.color.pulldown_widget_text_on)
            );
        }
    }

    /**
     * Registered for configuration, Wi-Fi state and flashlight actions; only the flashlight action
     * touches the camera, and every action ends in a repaint.
     */
    public class BatteryStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null camera means the torch is off: open it, switch the flash to torch mode and
            // start the preview to light it; otherwise release the camera and clear the field so
            // refresh shows off.
            if (intent.getAction().equals(ACTION_FLASH_LIGHT)) {
                if (mCamera == null) {
                    try {
                        mCamera = Camera.open();
                        Camera.Parameters parameters = mCamera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameters);
                        mCamera.startPreview();
                    } catch (Exception e) {
                    }
                } else {
                    mCamera.release();
                    mCamera = null;
                }

                // Sends COMMAND_FLASH_TOGGLE to the service, which refreshes and re-posts the
                // widget.
                startService(newInstance(context, COMMAND_FLASH_TOGGLE));
            }
            // Runs for every received action, so Wi-Fi and configuration broadcasts also refresh
            // the icons.
            refresh();
            startForeground(1, mNotification);
        }
    }

}
