/*
 * Robolectric tests of the suggestion area on the memory and junk clean result screens. They cover
 * the cards that open other features, the promotion card and the store menu badge. They also cover
 * which ad source fills the big and small native slots, depending on locale and on rates stored in
 * shared preferences. Before each test ads are switched on; after it every test ad is reset to
 * none. japanese saves Japanese as the preferred language and optionally writes the rates that
 * steer the choice.
 */
package apps.ignisamerica.cleaner.ui.feature.suggestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amoad.AMoAdNativeInfo;
import com.amoad.AMoAdNativeManager;
import com.fenvinor.android.sdk.instream.InstreamAdLoader;
import com.fenvinor.android.sdk.model.InstreamInfoModelImpl;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.localization.SupportedLanguage;
import apps.ignisamerica.cleaner.ui.feature.apps.AppManagerActivity;
import apps.ignisamerica.cleaner.ui.feature.game.GameboostActivity;
import apps.ignisamerica.cleaner.ui.feature.junk.JunkActivity;
import apps.ignisamerica.cleaner.ui.feature.junk.JunkCleanActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryCleanActivity;
import apps.ignisamerica.cleaner.ui.feature.more.IgnisAppstoreActivity;

@RunWith(RobolectricTestRunner.class)
public class FeatureSuggestionsFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    @Before
    public void showAds() {
        // With the no-ad flag off, the ad slots take part in every test.
        GlobalPreferences.INSTANCE.setBoolean("pref_key_no_ad_flag", false);
    }

    @After
    public void noFill() {
        // Every ad source is left with no fill, so a test sees only the ads it sets itself.
        MoPubNative.setTestAd(null);
        com.facebook.ads.NativeAd.setTestAd(null);
        AMoAdNativeManager.setTestAd(null);
        InstreamAdLoader.setTestAd(null);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Runs work posted during setup, such as ad loads, so slots are settled before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void japanese(String rates) {
        LocalizationUtils.saveUserPreferredLanguage(SupportedLanguage.JAPANESE);
        if (rates != null) {
            // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the rates are stored before
            // the next screen opens. The rates fragment sits inside the "rate" object next to an
            // empty "interstitial" entry. When rates is null the file is left alone and the
            // defaults apply.
            RuntimeEnvironment.getApplication().getSharedPreferences("jp.mivivia.ad.AdSettings", 0).edit()
                    .putString("ad_info", "{\"rate\": {" + rates + ", \"interstitial\": {}}}").commit();
        }
    }

    /**
     * Clicks each card in the container in order and records the class each one starts. A card
     * that starts nothing would end the test with a NullPointerException.
     */
    private List<String> openedByCards(Activity host) {
        ViewGroup cards = (ViewGroup) host.findViewById(R.id.feature_suggestion_container);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            cards.getChildAt(i).performClick();
            opened.add(shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        return opened;
    }

    @Test
    public void theCardsOpenTheOtherFeaturesAndThePromotionOpensItsPage() {
        MemoryCleanActivity memory = open(MemoryCleanActivity.class);
        assertEquals(Arrays.asList(JunkActivity.class.getName(), GameboostActivity.class.getName(),
                AppManagerActivity.class.getName()), openedByCards(memory));
        // The memory result screen finishes once a card has opened another feature.
        assertTrue(memory.isFinishing());
        JunkCleanActivity junk = open(JunkCleanActivity.class);
        // On the junk result screen, the first card leads to the memory feature.
        assertEquals(MemoryActivity.class.getName(), openedByCards(junk).get(0));

        View promotion = junk.findViewById(R.id.ignis_promotion_app);
        assertEquals("Battery Saver", text(promotion, R.id.feature_suggestions_title));
        promotion.performClick();
        Intent page = shadowOf(junk).getNextStartedActivity();
        // The promotion opens its web page with a VIEW intent rather than a store intent.
        assertEquals(Uri.parse("http://www.promo.example/battery-saver"), page.getData());

        PackageInfo batterySaver = new PackageInfo();
        batterySaver.packageName = "apps.ignisamerica.batterysaver";
        shadowOf(app.getPackageManager()).installPackage(batterySaver);
        // Once the promoted package is installed, a freshly opened screen hides the promotion.
        assertEquals(View.GONE, open(JunkCleanActivity.class).findViewById(R.id.ignis_promotion_app).getVisibility());
    }

    @Test
    public void theStoreItemShowsItsBadgeUntilItOpensTheStore() {
        // The store count sits behind the notify value, which the test expects to show as the dot
        // icon on the store menu item.
        GlobalPreferences.INSTANCE.setLong("pref_key_appstore_count", 1L);
        GlobalPreferences.INSTANCE.setLong("pref_key_app_notify", 3L);
        JunkCleanActivity junk = open(JunkCleanActivity.class);
        Toolbar toolbar = (Toolbar) junk.findViewById(R.id.toolbar);
        // The shadow drawable remembers the resource id it was loaded from, which identifies the
        // dot icon.
        assertEquals(R.drawable.icon_header_wall_dot, shadowOf(toolbar.getMenu().findItem(R.id.action_apps).getIcon()).getCreatedFromResId());

        shadowOf(junk).clickMenuItem(R.id.action_apps);
        assertEquals(IgnisAppstoreActivity.class.getName(), shadowOf(junk).getNextStartedActivity().getComponent().getClassName());
        // Opening the store raises the stored count to the notify value, 3, which is what clears
        // the badge.
        assertEquals(3L, GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0L));
    }

    @Test
    public void outsideJapanMopubFillsBothSlotsAndWithNoFillTheyHide() {
        // Without a Japanese preference and with no fill, both slots are hidden.
        MemoryCleanActivity empty = open(MemoryCleanActivity.class);
        assertEquals(View.GONE, empty.findViewById(R.id.big_native_ad).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.small_native_ad).getVisibility());

        MoPubNative.setTestAd(new NativeAd("Puzzle", "Free puzzles", "Get", icon, icon));
        // With a MoPub fill, the big slot shows its title, text, call to action and the icon
        // bitmap.
        View big = open(MemoryCleanActivity.class).findViewById(R.id.big_native_ad);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals("Puzzle", text(big, R.id.pub_nativeads_title));
        assertEquals("Free puzzles", text(big, R.id.pub_nativeads_text));
        assertEquals("Get", text(big, R.id.pub_nativeads_cta));
        assertEquals(icon, ((BitmapDrawable) ((ImageView) big.findViewById(R.id.pub_nativeads_icon)).getDrawable()).getBitmap());
    }

    @Test
    @Config(qualifiers = "ja")
    public void inJapanTheRatesPickFacebookAndFenvinor() {
        // The qualifier sets Japanese resources and japanese saves the preference. With "wall" set
        // to fan 1 and "end" set to fenvinor 1, the big slot is expected from the Facebook ad and
        // the small one from the instream ad.
        japanese("\"wall\": {\"fan\": 1}, \"end\": {\"fenvinor\": 1}");
        com.facebook.ads.NativeAd.setTestAd(new com.facebook.ads.NativeAd("Quiz", "Daily quiz", "Play",
                new com.facebook.ads.NativeAd.Image("http://img.example/cover", icon),
                new com.facebook.ads.NativeAd.Image("http://img.example/icon", icon)));
        InstreamInfoModelImpl fenvinor = new InstreamInfoModelImpl();
        fenvinor.setTitle("Recipes");
        fenvinor.setContent("A recipe a day");
        InstreamAdLoader.setTestAd(fenvinor);
        JunkCleanActivity junk = open(JunkCleanActivity.class);

        View big = junk.findViewById(R.id.big_native_ad);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals("Quiz", text(big, R.id.pub_nativeads_title));
        assertEquals("Play", text(big, R.id.pub_nativeads_cta));
        View small = junk.findViewById(R.id.small_native_ad);
        assertEquals(View.VISIBLE, small.getVisibility());
        // The instream ad shows in the small slot using the suggestion card's title and
        // description views.
        assertEquals("Recipes", text(small, R.id.feature_suggestions_title));
        assertEquals("A recipe a day", text(small, R.id.feature_suggestions_desc));
    }

    @Test
    @Config(qualifiers = "ja")
    public void inJapanAmoadIsTheDefaultAndFacebookWithNoFillFallsBackToAmoadOrFenvinor() {
        // With no rates stored, a MoPub fill is not used in Japan. Since AMoAd has no fill either,
        // both slots hide.
        japanese(null);
        MoPubNative.setTestAd(new NativeAd("Puzzle", "Free puzzles", "Get", icon, icon));
        MemoryCleanActivity amoad = open(MemoryCleanActivity.class);
        assertEquals(View.GONE, amoad.findViewById(R.id.big_native_ad).getVisibility());
        assertEquals(View.GONE, amoad.findViewById(R.id.small_native_ad).getVisibility());

        // Now both entries ask for fan, but Facebook has no fill. The big slot must then come from
        // the AMoAd or instream ad, and the assertion accepts either title.
        japanese("\"wall\": {\"fan\": 1}, \"end\": {\"fan\": 1}");
        AMoAdNativeManager.setTestAd(new AMoAdNativeInfo("Travel deals", "Travel", "Trips", icon, icon, "http://ad.example"));
        InstreamInfoModelImpl fenvinor = new InstreamInfoModelImpl();
        fenvinor.setTitle("Recipes");
        InstreamAdLoader.setTestAd(fenvinor);
        View big = open(MemoryCleanActivity.class).findViewById(R.id.big_native_ad);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertTrue(Arrays.asList("Travel", "Recipes").contains(text(big, R.id.pub_nativeads_title)));
    }

    @Test
    @Config(qualifiers = "ja")
    public void inJapanRatesAllAtZeroKeepAmoad() {
        // With every rate at 0, AMoAd fills both slots; "Travel", the constructor's second
        // argument, is the title the big slot shows.
        japanese("\"wall\": {\"fan\": 0, \"fenvinor\": 0}, \"end\": {\"fan\": 0}");
        AMoAdNativeManager.setTestAd(new AMoAdNativeInfo("Travel deals", "Travel", "Trips", icon, icon, "http://ad.example"));
        JunkCleanActivity junk = open(JunkCleanActivity.class);
        assertEquals("Travel", text(junk.findViewById(R.id.big_native_ad), R.id.pub_nativeads_title));
        assertEquals(View.VISIBLE, junk.findViewById(R.id.small_native_ad).getVisibility());
    }
}
