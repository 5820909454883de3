/*
 * Robolectric tests of the in-app store screen. Each test resets the IgnisService singleton and
 * starts the stub server before the activity opens. It then polls with shownList until the store
 * area holds exactly one list of the expected page type with the expected number of laid-out rows.
 * After that it checks texts, colors, images, click targets and back navigation. Ad test fills are
 * set before open where a test needs them and reset to none afterwards. Helpers make a package
 * launchable, build VIEW intents and read the middle pixel of a call-to-action background.
 */
package apps.ignisamerica.cleaner.ui.feature.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ignis.appstore.R;
import ignis.appstore.internal.api.IgnisService;
import ignis.appstore.internal.view.CircularProgressView;
import ignis.appstore.internal.view.HomePageView;
import ignis.appstore.internal.view.IgnisPageView;
import stubserver.StubServer;

/**
 * The tall screen lets the RecyclerView lay out every row; getChildCount only counts laid-out
 * rows, so a shorter screen would never reach the row counts asserted below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class IgnisAppstoreActivityTest {

    private IgnisAppstoreActivity activity;
    /**
     * The screen's second child, after the toolbar. It shows the progress view first and, once
     * loaded, a single page list.
     */
    private ViewGroup store;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // IgnisService is a process-wide singleton with a 4 h cache; each test is a fresh process.
        Field instance = IgnisService.class.getDeclaredField("instance");
        // setAccessible lets the reflective write through whatever access the field is declared
        // with; setting null on a static field needs no instance.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Clears the test ads so later tests see no fill unless they set their own.
        com.mopub.nativeads.MoPubNative.setTestAd(null);
        com.facebook.ads.NativeAd.setTestAd(null);
    }

    private void open() {
        // setup drives the activity through create, start and resume before the views are read.
        activity = Robolectric.buildActivity(IgnisAppstoreActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup screen = (ViewGroup) content.getChildAt(0);
        // Checks the layout shape that the next line depends on: content, then the screen, then
        // the toolbar followed by the store area.
        assertTrue(screen.getChildAt(0) instanceof Toolbar);
        store = (ViewGroup) screen.getChildAt(1);
    }

    @Test
    public void opensWithProgressThenListsTheOwnAppsOfHome() {
        open();
        assertEquals("More", ((TextView) activity.findViewById(
                apps.ignisamerica.cleaner.R.id.toolbar_title)).getText().toString());
        // Before anything has loaded, the store area's first child is a progress container
        // wrapping a CircularProgressView.
        View progress = store.getChildAt(0);
        assertTrue(((ViewGroup) progress).getChildAt(0) instanceof CircularProgressView);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Four rows here: the "Our apps" header, one large card, and two small cards. shownList
        // only returns once the progress view is gone and the list is the store area's only child.
        RecyclerView list = shownList(HomePageView.class, 4);
        View header = list.getChildAt(0);
        assertEquals("Our apps", text(header, R.id.__ignisappstore_tv_headerTitle));
        Button more = (Button) header.findViewById(R.id.__ignisappstore_btn_moreApps);
        assertEquals("More", more.getText().toString());
        assertEquals(0xFFFFFFFF, more.getCurrentTextColor());

        View large = list.getChildAt(1);
        assertEquals("Battery Saver", text(large, R.id.__ignisappstore_tv_title));
        assertEquals("Makes your battery last longer.", text(large, R.id.__ignisappstore_tv_description));
        assertNotNull(large.findViewById(R.id.__ignisappstore_iv_image));
        Button download = (Button) large.findViewById(R.id.__ignisappstore_btn_callToAction);
        assertEquals("Download", download.getText().toString());
        assertEquals(0xFFFFFFFF, download.getCurrentTextColor());
        assertEquals(0xFFFAFAFA, ((CardView) large).getCardBackgroundColor().getDefaultColor());
        // Own-app cards hide the ad indicator icon.
        assertEquals(View.GONE, large.findViewById(R.id.__ignisappstore_ad_indicator_icon).getVisibility());

        for (int i = 2; i < 4; i++) {
            // The small rows have no image view at all, unlike the large card.
            assertNull(list.getChildAt(i).findViewById(R.id.__ignisappstore_iv_image));
            assertEquals(i == 2 ? "Flashlight" : "QR Reader",
                    text(list.getChildAt(i), R.id.__ignisappstore_tv_title));
        }
        // no fill: no ad rows, no "recommended apps" header, and the asking app itself is left out
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void adSectionsFillAroundTheOwnAppsInTheirOrder() {
        // With both networks filled, the test expects MoPub to fill the rows before the header and
        // the trailing rows, and Facebook to fill the row after "Recommended apps".
        com.mopub.nativeads.MoPubNative.setTestAd(
                new com.mopub.nativeads.NativeAd("Mopub ad", "Ad text", "Install", null, null));
        com.facebook.ads.NativeAd.setTestAd(new com.facebook.ads.NativeAd("Fb ad", "Fb text", "Get",
                new com.facebook.ads.NativeAd.Image("http://appstore-api.example/fb.png", null), null));
        open();
        RecyclerView list = shownList(HomePageView.class, 11);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows are recorded by their header text. Other rows are recorded by their
            // title, with "+" added when the row has an image view, so one string captures both
            // order and card size.
            rows.add(row.findViewById(R.id.__ignisappstore_tv_headerTitle) != null
                    ? text(row, R.id.__ignisappstore_tv_headerTitle)
                    : text(row, R.id.__ignisappstore_tv_title)
                    + (row.findViewById(R.id.__ignisappstore_iv_image) != null ? "+" : ""));
        }
        // large cards carry an image (+); the Facebook scroller row shows its first ad's card
        assertEquals("[Mopub ad+, Mopub ad+, Our apps, Battery Saver+, Flashlight, QR Reader, Recommended apps,"
                + " Fb ad+, Mopub ad, Mopub ad, Mopub ad]", rows.toString());
    }

    @Test
    public void tapOnACardOpensTheAppElseItsShortUrlElseItsStorePage() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Only flashlight gets a launcher activity, so its card should open the app itself.
        ComponentName flashlight = install(pm, "apps.ignisamerica.flashlight");
        Intent shortUrl = view("http://appstore-api.example/s/battery");
        Intent market = view("market://details?id=apps.ignisamerica.qrreader");
        // Registering a ResolveInfo gives each VIEW intent a handler. Battery, which is not
        // installed, is expected to open its short URL; QR Reader is expected to fall back to the
        // market page.
        pm.addResolveInfoForIntent(shortUrl, new ResolveInfo());
        pm.addResolveInfoForIntent(market, new ResolveInfo());
        open();
        RecyclerView list = shownList(HomePageView.class, 4);

        View mini = list.getChildAt(2);
        // The middle pixel of the button's background tells the open icon from the download icon
        // checked at the fourth row.
        assertEquals(0xFF1565C0, pixel(mini)); // open icon
        mini.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each click below is
        // checked against only its own start.
        assertEquals(flashlight, shadowOf(activity).getNextStartedActivity().getComponent());

        list.getChildAt(1).findViewById(R.id.__ignisappstore_btn_callToAction).performClick();
        assertEquals(shortUrl.getData(), shadowOf(activity).getNextStartedActivity().getData());

        assertEquals(0xFF2E7D32, pixel(list.getChildAt(3))); // download icon
        list.getChildAt(3).performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void anAppInstalledAfterLoadingOpensAndTurnsItsButtonToOpen() {
        open();
        RecyclerView list = shownList(HomePageView.class, 4);
        // Installed only after the list loaded, so the card must check installation at click time
        // rather than from load-time state.
        ComponentName battery = install(shadowOf(activity.getPackageManager()), "apps.ignisamerica.battery");
        View large = list.getChildAt(1);
        large.performClick();
        assertEquals(battery, shadowOf(activity).getNextStartedActivity().getComponent());
        Button button = (Button) large.findViewById(R.id.__ignisappstore_btn_callToAction);
        // Once the click finds the app, the button reads "Open" and its text turns to 0xFF212121
        // instead of white.
        assertEquals("Open", button.getText().toString());
        assertEquals(0xFF212121, button.getCurrentTextColor());
    }

    @Test
    public void moreShowsAllOwnAppsAndBackReturnsHome() {
        open();
        RecyclerView home = shownList(HomePageView.class, 4);
        home.getChildAt(0).findViewById(R.id.__ignisappstore_btn_moreApps).performClick();

        // Five rows: a plain title TextView and four app rows. Notes appears here although home
        // showed only three apps.
        RecyclerView page = shownList(IgnisPageView.class, 5);
        assertEquals("Our apps", ((TextView) page.getChildAt(0)).getText().toString());
        String[] titles = {"Battery Saver", "Flashlight", "QR Reader", "Notes"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(page.getChildAt(i + 1), R.id.__ignisappstore_tv_title));
        }
        // On this page the first app keeps its large card with an image, while the last is a small
        // row without one.
        assertNotNull(page.getChildAt(1).findViewById(R.id.__ignisappstore_iv_image));
        assertNull(page.getChildAt(4).findViewById(R.id.__ignisappstore_iv_image));

        // A full down-then-up pair, as a real back press sends.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // assertEquals on views compares identity, so home must show the very same list instance,
        // not a rebuilt one.
        assertEquals(home, shownList(HomePageView.class, 4));
        // Back is consumed by the page navigation and does not close the activity.
        assertFalse(activity.isFinishing());
    }

    /**
     * Adds a Main activity with a MAIN/LAUNCHER filter, which is what Android's launch-intent
     * lookup for a package queries. Returns the component so tests can compare started intents
     * against it.
     */
    private static ComponentName install(ShadowPackageManager pm, String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        return main;
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri));
    }

    private static int pixel(View card) {
        View button = card.findViewById(R.id.__ignisappstore_btn_callToAction);
        // The cast fails with ClassCastException if the button's background is not a bitmap
        // drawable.
        Bitmap icon = ((BitmapDrawable) button.getBackground()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits (at most 10 s) until the store shows only a list of the given screen with rows rows. */
    private RecyclerView shownList(Class<? extends RecyclerView> screen, int rows) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View shown = store.getChildAt(0);
            if (store.getChildCount() == 1 && screen.isInstance(shown)
                    && ((RecyclerView) shown).getChildCount() == rows) {
                return (RecyclerView) shown;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown as an assertion failure so callers need not declare
                // InterruptedException.
                throw new AssertionError(e);
            }
        }
        fail("the store did not show " + rows + " rows of " + screen.getSimpleName());
        // fail always throws; this return exists only because Java requires one.
        return null;
    }
}
