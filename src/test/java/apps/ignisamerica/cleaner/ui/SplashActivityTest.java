/*
 * Robolectric tests of SplashActivity's start-up. Building the activity with setup runs its
 * lifecycle, and the tests then drain the shadow application's started and stopped service queues
 * to see which services the preference switches turned on or off. awaitUpdateSettings polls the
 * main looper until the settings fetched from StubServer are stored in GlobalPreferences. The main
 * looper clock is then moved forward to check whether TopActivity opens. GlobalPreferences and the
 * default Locale are process-wide, so the Locale test restores it in a finally block.
 */
package apps.ignisamerica.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.TestDatabase;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.data.repo.DataUpdateService;
import apps.ignisamerica.cleaner.service.NotificationWidgetService;
import apps.ignisamerica.cleaner.service.WatchMemoryService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestDatabase.clear(app);
        // Started before each test so the settings request the app makes at start-up gets an
        // answer.
        StubServer.start();
    }

    /** Runs the main looper until the update server's answers are in the preferences. */
    private static void awaitUpdateSettings() throws InterruptedException {
        // Stops once the banner set exists and the notify value is non-zero, or after 100 tries of
        // 50 ms, about 5 seconds. A timeout does not fail here; the asserts that follow catch it.
        for (int i = 0; i < 100 && (GlobalPreferences.INSTANCE.getStringSet("pref_key_banner_set", null) == null
                || GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0L) == 0L); i++) {
            Thread.sleep(50);
            // Idling between sleeps lets work posted to the main thread run while the answer is
            // awaited.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> startedServices() {
        List<String> services = new ArrayList<>();
        // Each call takes one intent off the queue, so this drains it, and a second call in the
        // same test returns an empty list.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        return services;
    }

    @Test
    public void theSplashStartsTheServicesFetchesTheSettingsAndOpensTheHomeScreen() throws Exception {
        // Turning the widget on is what makes the splash start NotificationWidgetService rather
        // than stop it.
        GlobalPreferences.INSTANCE.setBoolean("pref_key_toggle_widget", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // App.onCreate has started the data update; the splash starts the widget and the memory watch
        List<String> services = startedServices();
        assertTrue(services.contains(DataUpdateService.class.getName()));
        assertTrue(services.contains(NotificationWidgetService.class.getName()));
        assertTrue(services.contains(WatchMemoryService.class.getName()));

        awaitUpdateSettings();
        // These values and the "ko" banner set below are what the test expects the server's
        // answers to leave in preferences under the default US locale.
        assertEquals(2L, GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0L));
        assertEquals(3, GlobalPreferences.INSTANCE.getInt("pref_key_interstitial_base_count", 0));
        assertEquals(3, GlobalPreferences.INSTANCE.getInt("pref_key_memory_base_count", 0));
        assertEquals(3, GlobalPreferences.INSTANCE.getInt("pref_key_junk_base_count", 0));
        assertEquals(new HashSet<>(Collections.singletonList("ko")),
                GlobalPreferences.INSTANCE.getStringSet("pref_key_banner_set", null));
        assertEquals(false, GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", true));
        // the app info loader has delivered and is gone
        assertNull(splash.getSupportLoaderManager().getLoader(R.id.id_appinfo_loader));

        // Two seconds of looper time let the splash's delayed step run and start TopActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(TopActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheAnimationLeavesWithoutOpeningTheHomeScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        // Tearing the activity down before the clock moves checks that no delayed navigation
        // survives destroy.
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withItsSwitchesOffTheSplashStopsTheWidgetAndLeavesTheMemoryWatchOff() {
        // The widget toggle is left unset here, and the test expects a stop for it plus no memory
        // watch start.
        GlobalPreferences.INSTANCE.setBoolean("pref_key_low_memory_reminder", false);
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(Collections.singletonList(DataUpdateService.class.getName()), startedServices());
        assertEquals(NotificationWidgetService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aDeviceWhoseLanguageIsOnTheServersListsGetsNeitherBannerNorInterstitial() throws Exception {
        // "ko" matches the banner set the server returns, as the first test shows.
        Locale.setDefault(new Locale("ko"));
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            awaitUpdateSettings();
        } finally {
            Locale.setDefault(Locale.US);
        }
        // Under "ko" both flags end up true, whereas under the US locale the first test reads
        // pref_key_banner_ad as false.
        assertTrue(GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false));
        assertTrue(GlobalPreferences.INSTANCE.getBoolean("pref_key_interstitial_ad", false));
    }
}
