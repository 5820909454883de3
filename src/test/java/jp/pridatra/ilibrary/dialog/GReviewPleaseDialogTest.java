/*
 * Checks, under Robolectric, on which home-screen launches GReviewPleaseDialog shows itself and
 * what its buttons do, and that a splash screen shows a notice built from server data. Each
 * launch() resets the shadow dialog record, asks a fresh GReviewPleaseDialog to review with the
 * default type, drains the main looper and returns the dialog now showing, so null means that
 * launch showed nothing. Every launch uses a new dialog object, yet the tests see a count carried
 * across launches, so that count is kept outside the object and each test relies on starting from
 * no launches. click() taps a button and drains the looper again, so the choice's effects have
 * happened before the assertions run. The last test starts StubServer, builds a Splash subclass
 * that never reports ready, and polls until the notice dialog appears.
 */
package jp.pridatra.ilibrary.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.pridatra.ilibrary.base.GSplashActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GReviewPleaseDialogTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its support fragment
        // manager can commit what reviewPlease adds.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** One launch of the old home screen: a new dialog asks to be shown, as TopActivity does. */
    private AlertDialog launch() {
        // Without this reset, a launch that shows nothing would still return the previous launch's
        // dialog, and the null checks would fail.
        ShadowDialog.reset();
        new GReviewPleaseDialog().reviewPlease(activity, activity.getSupportFragmentManager(), GReviewPleaseDialog.REVIEW_TYPE_DEFAULT);
        // Runs the work reviewPlease posted to the main looper, such as a fragment commit, so the
        // dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when this launch showed no dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Draining the looper lets the click's effects, such as starting an activity, take place
        // before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyThirdLaunchShowsTheDialogWithItsThreeButtons() {
        // Launches one and two show nothing; the third is the first one that is due.
        assertNull(launch());
        assertNull(launch());
        AlertDialog dialog = launch();

        assertTrue(dialog.isShowing());
        // These texts tie each button to a choice in the later tests: positive rates the app,
        // negative stops the dialog for good, neutral puts it off.
        assertEquals("Rate it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Don't show again", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void reviewOpensTheStorePageAndNeverAsksAgain() {
        launch();
        launch();
        // Rate it, tapped on the first due launch.
        click(launch(), DialogInterface.BUTTON_POSITIVE);

        // The activity's shadow recorded the intent that the click started; a market URI with this
        // package's id opens the app's store page.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // Six more launches cover two further cycles of three, and none of them shows the dialog.
        for (int i = 0; i < 6; i++) {
            assertNull(launch());
        }
    }

    @Test
    public void laterAsksAgainThreeLaunchesOnAndNeverStops() {
        launch();
        launch();
        // Trace: Later on launch 3, nothing on launches 4 and 5, the dialog again on launch 6,
        // where Don't show again ends it.
        click(launch(), DialogInterface.BUTTON_NEUTRAL);
        assertNull(launch());
        assertNull(launch());
        click(launch(), DialogInterface.BUTTON_NEGATIVE);

        // Neither Later nor Don't show again started the store page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        for (int i = 0; i < 6; i++) {
            assertNull(launch());
        }
    }

    @Test
    public void aDueLaunchWithoutNetworkIsRetriedOnTheNextLaunch() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network, kept so it can be restored below.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        launch();
        launch();
        // With no active network the device counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The third launch is due, but it is offline, so it shows nothing.
        assertNull(launch());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The fourth launch shows the dialog at once, so the offline launch did not use up the due
        // turn.
        assertTrue(launch().isShowing());
    }

    /** An app's splash on the library, which stays until it is let go. */
    public static class Splash extends GSplashActivity {
        /**
         * No splash image resource is given.
         */
        @Override public int getSplashImageResourceID() {
            return 0;
        }

        @Override public boolean isReady() {
            // Returning false keeps the splash waiting, so the activity is still there when the
            // notice's button is clicked.
            return false;
        }

        @Override public void onSplashFinishProcess() {
        }
    }

    @Test
    public void theSplashLoadsTheAppInfoFromTheServerAndShowsItsNotice() throws Exception {
        // StubServer answers the app info request that the splash sends when it starts.
        StubServer.start();
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // The answer comes back asynchronously, so the test sleeps 10 ms between looper drains, up
        // to 200 times (about two seconds), until a dialog appears.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The notice text comes from the app info that the server returned.
        assertEquals("Cleaner has new tips for you.", shadowOf(notice).getMessage().toString());
        click(notice, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the notice's link from the server data, started from the
        // splash activity.
        assertEquals("http://push1.example/news", shadowOf(splash.get()).getNextStartedActivity().getDataString());
        // Destroying the splash ends its lifecycle, so it does not stay alive into the next test.
        splash.destroy();
    }
}
