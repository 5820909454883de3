/*
 * Follow a push message from the GCM receive broadcast to a notification, then to the ping that
 * IgryPromotion.init sends when the notification's intent launches an activity. The test registers
 * a launcher activity, sends the broadcast, finds PromotionService among the services started and
 * runs onHandleIntent itself, then checks the notification's title and text. Only then does it
 * start the stub server and launch from the saved content intent, expecting the last ping to carry
 * the message's pid.
 */
package jp.mivivia.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;

import stubserver.PromotionApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPushMessageBecomesANotificationWhoseTapReportsItsPid() throws Exception {
        // a launcher activity for the notification to open
        ComponentName launcher = new ComponentName(app, Activity.class);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Gives the package a MAIN/LAUNCHER activity, so there is an activity for the
        // notification's intent to open.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

        // Clears earlier starts so the search below sees only services started by this broadcast.
        shadowOf(app).clearStartedServices();
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "News").putExtra("message", "Cleaner 3 is out").putExtra("pid", "7"), null);
        shadowOf(Looper.getMainLooper()).idle();

        // jp.pridatra's GCM receiver hears it too and starts its own service
        Intent started;
        // Skips other started services; if PromotionService is never found, started becomes null
        // and the loop throws.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PromotionService.class.getName().equals(started.getComponent().getClassName()));
        // Calls onHandleIntent directly on the created service, so it runs synchronously with the
        // intent the receiver built.
        Robolectric.buildService(PromotionService.class, started).create().get().onHandleIntent(started);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification posted; the broadcast's title and message extras must
        // appear as its title and text.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cleaner 3 is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        StubServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The PendingIntent's saved intent is what a tap would launch.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        Activity activity = Robolectric.buildActivity(Activity.class, tapped).setup().get();
        IgryPromotion.init(activity, IgryPromotion.Settings.createSettingsFromXmlResources(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // The last ping must be exactly {"pid": "7"}, the pid extra from the broadcast passed
        // through the notification's intent.
        assertEquals(Collections.singletonMap("pid", "7"),
                PromotionApi.PINGS.received.get(PromotionApi.PINGS.received.size() - 1));
    }
}
