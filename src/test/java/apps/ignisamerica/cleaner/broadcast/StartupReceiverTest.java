/*
 * Tests which services start on boot, depending on two GlobalPreferences keys.
 * servicesStartedOnBoot clears the record of started services and sends BOOT_COMPLETED. It then
 * idles the main looper so the receiver runs, and collects the started services in order.
 */
package apps.ignisamerica.cleaner.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.service.NotificationWidgetService;
import apps.ignisamerica.cleaner.service.WatchMemoryService;

@RunWith(RobolectricTestRunner.class)
public class StartupReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> servicesStartedOnBoot() {
        // Cleared first, so each call sees only this boot's services.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // sendBroadcast is delivered through the main looper, so the receiver runs only when the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> services = new ArrayList<>();
        // Each call removes one recorded intent; null ends the loop.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        return services;
    }

    @Test
    public void onBootTheServicesWhoseSettingsAreOnStart() {
        // With the default settings, only WatchMemoryService starts.
        assertEquals(Collections.singletonList(WatchMemoryService.class.getName()), servicesStartedOnBoot());

        // GlobalPreferences.INSTANCE keeps its values between calls, so each step builds on the
        // one before. Turning this key on adds NotificationWidgetService after WatchMemoryService.
        GlobalPreferences.INSTANCE.setBoolean("pref_key_toggle_widget", true);
        assertEquals(Arrays.asList(WatchMemoryService.class.getName(), NotificationWidgetService.class.getName()),
                servicesStartedOnBoot());

        GlobalPreferences.INSTANCE.setBoolean("pref_key_low_memory_reminder", false);
        // Turning this key off drops WatchMemoryService; the widget key is still on from above.
        assertEquals(Collections.singletonList(NotificationWidgetService.class.getName()), servicesStartedOnBoot());
    }
}
