/*
 * Drives the notification widget that NotificationWidgetService posts as notification 1. Each
 * button is clicked on the remote views applied to a real view, and the main looper is idled so
 * the pending intent is delivered. The resulting activity or service intent is then checked. The
 * wifi and flashlight toggles are fed back to the service as start commands, and the rebuilt
 * notification is re-read to see which icon resource it now shows.
 */
package apps.ignisamerica.cleaner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.SplashActivity;
import apps.ignisamerica.cleaner.ui.feature.game.GameBoostPreShortcutActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationWidgetServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The widget as the shade shows it: its remote views applied to a view. */
    private View widget() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is fetched anew on every call, so clicks and image checks always see
        // the one last posted.
        Notification notification = shadowOf(manager).getNotification(1);
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private Intent click(int id) {
        widget().findViewById(id).performClick();
        // Idling delivers the pending intent that the click sent; without it nothing would be
        // recorded as started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A click yields either an activity start or a service start, so the activity queue is
        // read first and the service queue only when it is empty.
        return started != null ? started : shadowOf(app).getNextStartedService();
    }

    private int image(int id) {
        // The drawable's source resource id is how the on and off icons are told apart.
        return shadowOf(((ImageView) widget().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theWidgetsButtonsSendTheirIntentsAndWifiToggles() {
        ServiceController<NotificationWidgetService> service = Robolectric.buildService(NotificationWidgetService.class).create();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Starting with wifi off makes the first toggle turn it on and the second turn it off.
        wifi.setWifiEnabled(false);
        // Any service starts recorded so far are cleared, so the fallback in click() cannot return
        // a stale intent.
        shadowOf(app).clearStartedServices();

        assertEquals(SplashActivity.class.getName(), click(R.id.view_home).getComponent().getClassName());
        assertEquals(MemoryActivity.class.getName(), click(R.id.view_boost).getComponent().getClassName());
        assertEquals(GameBoostPreShortcutActivity.class.getName(), click(R.id.view_game).getComponent().getClassName());
        assertEquals("com.android.systemui.recent.action.TOGGLE_RECENTS", click(R.id.view_recent_apps).getAction());

        Intent wifiToggle = click(R.id.view_wifi);
        assertEquals(NotificationWidgetService.class.getName(), wifiToggle.getComponent().getClassName());
        // Start ids 1, 2 and 3 give each delivery of a command its own id.
        service.withIntent(wifiToggle).startCommand(0, 1);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.icon_pulldown_wifi_on, image(R.id.notification_image_wifi));
        service.withIntent(wifiToggle).startCommand(0, 2);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.icon_pulldown_wifi_off, image(R.id.notification_image_wifi));

        // the flashlight button's broadcast reaches the service's receiver, which turns the torch on
        Intent flashToggle = click(R.id.view_flashlight);
        assertEquals(NotificationWidgetService.COMMAND_FLASH_TOGGLE, flashToggle.getIntExtra("key_command", -1));
        service.withIntent(flashToggle).startCommand(0, 3);
        assertEquals(R.drawable.icon_pulldown_light_on, image(R.id.notification_image_flashlight));
        // This click is not passed to startCommand; the idling inside click() is all it takes for
        // the off icon to appear.
        click(R.id.view_flashlight);
        assertEquals(R.drawable.icon_pulldown_light_off, image(R.id.notification_image_flashlight));
        service.destroy();
    }
}
