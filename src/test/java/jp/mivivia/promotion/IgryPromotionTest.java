/*
 * Test IgryPromotion.init, which on each launch of an activity fetches applications info from a
 * stub server and may show one dialog: a promotion, a review prompt, an update notice or another
 * notice. launch builds a new activity, calls init and idles the main looper; with AsyncTask work
 * inline, the fetch and any dialog are done when it returns. What a launch shows depends on how
 * many launches came before and on the buttons pressed then, so each test is a sequence of
 * launches and taps. shown and nextStartedUri read what Robolectric recorded.
 */
package jp.mivivia.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;

import jp.mivivia.R;
import stubserver.PromotionApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IgryPromotionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A launch of an activity that calls init; returns the activity. */
    private Activity launch(Intent intent, IgryPromotion.Settings settings) {
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        IgryPromotion.init(activity, settings);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Activity launch(IgryPromotion.Settings settings) {
        return launch(new Intent(Intent.ACTION_MAIN), settings);
    }

    /** The dialog on screen, or null. */
    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; treating that as null lets
        // assertNull(shown()) mean nothing is on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idles after the click so any work the button posts to the main looper, such as starting
        // an activity, has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStartedUri() {
        // getNextStartedActivity removes the intent it returns, so each call sees a later start,
        // and null means nothing further was started.
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getDataString();
    }

    /** Settings with the API at localhost, where each test serves its own applications info. */
    private IgryPromotion.Settings serving(String applicationsJson, boolean dapanMode) {
        // Tests call serving again with new JSON to change what the following launches receive.
        StubServer.register("localhost/api/v1/android/applications.json",
                exchange -> StubServer.send(exchange, 200, applicationsJson.getBytes(StandardCharsets.UTF_8)));
        return new IgryPromotion.Settings.Builder().setPackageName(app.getPackageName())
                .setApiServerAuthority("localhost").setGcmSenderId("sender").setDapanMode(dapanMode).build();
    }

    @Test
    public void launchesShowThePromotionThenTheReviewPromptAndTheirButtonsOpenTheStore() {
        // With the XML-resource settings, the first launch shows a promotion for
        // com.example.promoted.
        IgryPromotion.Settings settings = IgryPromotion.Settings.createSettingsFromXmlResources(app);

        launch(settings);
        Dialog promotion = shown();
        assertTrue(promotion instanceof PromotionDialog);
        assertEquals("Install", ((Button) promotion.findViewById(R.id.confirm)).getText().toString());
        assertNotNull(((ImageView) promotion.findViewById(R.id.promotion_image)).getDrawable());
        promotion.findViewById(R.id.confirm).performClick();
        assertEquals("market://details?id=com.example.promoted", nextStartedUri());
        // Tapping Install opens that store page and closes the dialog.
        assertNull(shown());

        // Second launch shows nothing, third shows the review prompt: launches 1, 2 and 3 give
        // promotion, none, review.
        launch(settings);
        assertNull(shown());

        launch(settings);
        Dialog review = shown();
        assertTrue(review instanceof ReviewDialog);
        click(review, DialogInterface.BUTTON_POSITIVE);
        // The positive review button opens the store page of this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), nextStartedUri());
    }

    @Test
    public void aLaunchRegistersForPushAndTheNextSendsTheIdToTheServer() {
        IgryPromotion.Settings settings = IgryPromotion.Settings.createSettingsFromXmlResources(app);
        launch(settings);
        // The first launch registers for push and leaves a non-empty registration id.
        String registrationId = GCMRegistrar.getRegistrationId(app);
        assertFalse(registrationId.isEmpty());
        // Cleared so only sends made by later launches are counted.
        PromotionApi.DEVICES.received.clear();

        launch(settings);
        assertEquals(1, PromotionApi.DEVICES.received.size());
        assertEquals(registrationId, PromotionApi.DEVICES.received.get(0).get("device[registration_id]"));
        launch(settings);
        // The third launch sends nothing more: the id goes to the server once.
        assertEquals(1, PromotionApi.DEVICES.received.size());
    }

    @Test
    public void theReviewPromptComesEveryThirdLaunchUntilNoThanks() {
        // With dapan mode on, the review prompt is a DapanReviewDialog whose message comes from
        // the served JSON.
        IgryPromotion.Settings dapan = serving("{\"review\":{\"message\":\"Rate us\"}}", true);
        launch(dapan);
        launch(dapan);
        assertNull(shown());
        launch(dapan);
        Dialog review = shown();
        assertTrue(review instanceof DapanReviewDialog);
        assertEquals("Rate us", ((TextView) review.findViewById(R.id.review_message)).getText().toString());
        // review_later restarts the count: the prompt returns on the third launch after it.
        review.findViewById(R.id.review_later).performClick();

        launch(dapan);
        launch(dapan);
        assertNull(shown());
        launch(dapan);
        // review_no_thanks stops the prompt; none of the next three launches shows it.
        shown().findViewById(R.id.review_no_thanks).performClick();
        launch(dapan);
        launch(dapan);
        launch(dapan);
        assertNull(shown());
    }

    @Test
    public void aPromotionWaitsOutTheFirstDayAndShowsUntilItIsClosed() {
        String promotion = "{\"promotion\":{\"id\":%d,\"label\":\"Get it\",\"url\":\"%s\","
                + "\"image_url\":\"http://promo-api.example/images/promotion.png\"}}";
        // An install time of now puts the app in its first day, and no promotion shows; setting it
        // to 0 below moves the install far enough back.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime
                = System.currentTimeMillis();
        launch(serving(String.format(promotion, 1, "http://promo-api.example/app"), false));
        assertNull(shown());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = 0;
        launch(serving(String.format(promotion, 1, "http://promo-api.example/app"), false));
        // close starts no activity, and the same promotion id does not show again.
        shown().findViewById(R.id.close).performClick();
        assertNull(nextStartedUri());
        launch(serving(String.format(promotion, 1, "http://promo-api.example/app"), false));
        assertNull(shown());
        // A new id with an empty url shows no promotion; the same id with a url does.
        launch(serving(String.format(promotion, 2, ""), false));
        assertFalse(shown() instanceof PromotionDialog);
        launch(serving(String.format(promotion, 2, "http://promo-api.example/app"), false));
        assertTrue(shown() instanceof PromotionDialog);
    }

    @Test
    public void anUpdateNoticeShowsEveryThirdLaunchWhileTheAppIsOlderUntilNoThanks() {
        // With version "1.0" three launches show nothing; with "9.9" the notice comes on the third
        // launch.
        IgryPromotion.Settings older = serving("{\"leading\":{\"message\":\"Update!\",\"version\":\"1.0\"}}", false);
        launch(older);
        launch(older);
        launch(older);
        assertNull(shown());

        IgryPromotion.Settings newer = serving("{\"leading\":{\"message\":\"Update!\",\"version\":\"9.9\"}}", false);
        launch(newer);
        launch(newer);
        assertNull(shown());
        launch(newer);
        // Positive opens the store page and the count restarts; neutral ends the notice, so the
        // three launches after it show nothing.
        click(shown(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), nextStartedUri());
        launch(newer);
        launch(newer);
        launch(newer);
        click(shown(), DialogInterface.BUTTON_NEUTRAL);
        launch(newer);
        launch(newer);
        launch(newer);
        assertNull(shown());
    }

    @Test
    public void aNoticeShowsOncePerMessageUnlessForcedAndAForcedOneEndsTheAppOnCancel() {
        // A notice carries a message, a url and a force flag, filled in by String.format.
        String notice = "{\"leading\":{\"message\":\"%s\",\"url\":\"http://promo-api.example/notice\",\"force\":%b}}";
        launch(serving(String.format(notice, "Maintenance tonight", false), false));
        // Negative closes it; the same message does not show again, but a new message does.
        click(shown(), DialogInterface.BUTTON_NEGATIVE);
        launch(serving(String.format(notice, "Maintenance tonight", false), false));
        assertNull(shown());
        launch(serving(String.format(notice, "Maintenance done", false), false));
        click(shown(), DialogInterface.BUTTON_NEGATIVE);

        // Forced, the already-seen message shows again; positive opens its url, and negative
        // finishes the activity.
        launch(serving(String.format(notice, "Maintenance done", true), false));
        click(shown(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://promo-api.example/notice", nextStartedUri());
        Activity activity = launch(serving(String.format(notice, "Maintenance done", true), false));
        click(shown(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
