/*
 * Drives the library's GCM receiver and intent service under Robolectric, once for a pushed
 * message and once for registration. A broadcast goes to GGCMReceiver, which starts
 * GGCMIntentService; Robolectric only records that start, so each test builds the service from the
 * recorded intent and calls handleIntent to run its work on the test thread. The message test then
 * reads the notification posted under R.id.id_notification_gcm_message and the activity that its
 * content intent opens. The registration test must call GGCMIntentService.setGCMInfo before the
 * service runs, because that call supplies the sender and the devices URL, and it then checks what
 * StubServer received.
 */
package jp.pridatra.ilibrary.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.pridatra.ilibrary.R;
import stubserver.PromotionApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GGCMReceiverTest {

    @Test
    public void aPushMessageBecomesTheNotificationThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        // the app's launcher, which the notification opens
        ComponentName launcher = new ComponentName(pkg, "apps.ignisamerica.cleaner.ui.SplashActivity");
        // Adding the launcher with a MAIN/LAUNCHER filter lets a lookup for this package's launch
        // activity find it; the last assertion expects the notification to open this component.
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

        // what GCM broadcasts for a message sent to an app that registers the library's receiver
        // (the main version registers jp.mivivia's PushMessageReceiver instead)
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(pkg).setPackage(pkg)
                .putExtra("title", "New cleaner tips").putExtra("message", "Free up more space today")
                .putExtra("type", "app").putExtra("url", "").putExtra("image_url", "");
        // Cleared so that the next started service read below is the one this push starts.
        shadowOf(app).clearStartedServices();
        new GGCMReceiver().onReceive(app, push);
        // Drains anything that onReceive posted to the main looper before the started service is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        // The receiver hands the push on to GGCMIntentService instead of posting the notification
        // itself.
        assertEquals(GGCMIntentService.class.getName(), started.getComponent().getClassName());
        // Runs the service's handling of the push on the test thread; without this call no
        // notification is posted.
        Robolectric.buildIntentService(GGCMIntentService.class, started).create().handleIntent();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the id that the service posts under; any other id would give null.
        Notification notification = shadowOf(manager).getNotification(R.id.id_notification_gcm_message);
        assertEquals("New cleaner tips", shadowOf(notification).getContentTitle().toString());
        assertEquals("Free up more space today", shadowOf(notification).getContentText().toString());
        // The content intent's saved intent targets the launcher registered above.
        assertEquals(launcher, shadowOf(notification.contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void registeringGivesTheServiceAnIdThatItSendsToTheServer() throws Exception {
        // StubServer answers the devices URL below and records each post it receives in
        // PromotionApi.DEVICES.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String devices = "http://push1.example/api/v1/android/devices";
        // an app that uses the library registers its receiver for GCM's registration answer
        app.registerReceiver(new GGCMReceiver(), new IntentFilter("com.google.android.c2dm.intent.REGISTRATION"));
        // Sets the sender id and devices URL that the service uses when it sends the registration;
        // this has to happen before handleIntent runs.
        GGCMIntentService.setGCMInfo("sender", devices);
        // Emptied so that index 0 below is this test's post and not one left by an earlier test in
        // the same process.
        PromotionApi.DEVICES.received.clear();
        shadowOf(app).clearStartedServices();

        // Starts GCM registration for the sender; after the looper drains, the test takes the next
        // started service to be GGCMIntentService carrying the answer.
        new GGCMRegistrar().gGCMReg(app, devices, "sender");
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(GGCMIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

        // The form field device[registration_id] sent to the server carries the id that
        // GCMRegistrar stored for the app.
        assertEquals(GCMRegistrar.getRegistrationId(app), PromotionApi.DEVICES.received.get(0).get("device[registration_id]"));
        // The service also marks the id as sent to the server.
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));
    }
}
