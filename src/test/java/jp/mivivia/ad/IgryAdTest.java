/*
 * Check that IgryAd.init fetches ad rates from a stub HTTP server and that the rate classes then
 * pick ad keys in line with those rates. setUp starts the stub server and makes AsyncTask work run
 * inline, so init followed by a main-looper idle has finished the fetch. picks samples a rate
 * object many times and keeps the distinct keys, so the assertions check which keys can come up,
 * not their proportions.
 */
package jp.mivivia.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IgryAdTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Runs each AsyncTask body on the calling thread, so no test has to wait for the fetch.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(IgryAd.Settings settings) {
        IgryAd.init(activity, settings);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IgryAd.Settings settingsFor(String appDirectory) {
        return new IgryAd.Settings.Builder().setServerAuthority("ads-api.example")
                .setServerAppDirectory(appDirectory).build();
    }

    /** The keys that 300 picks come up with. */
    private Set<String> picks(AdRateManager rate) {
        // A TreeSet compared against the HashSet from keys still matches, since Set equality
        // ignores the implementation.
        Set<String> keys = new TreeSet<>();
        // A key at rate 10 of 100 misses all 300 picks with chance 0.9^300, about 2e-14, so a key
        // absent from the result is taken as one that cannot be picked.
        for (int i = 0; i < 300; i++) {
            keys.add(rate.getAdKey(activity, "default"));
        }
        return keys;
    }

    private static Set<String> keys(String... keys) {
        return new HashSet<>(Arrays.asList(keys));
    }

    @Test
    public void initAsTheSplashCallsItFetchesTheRatesThatTheAdKeysFollow() {
        // Before any init, only the fallback key passed in, "default", comes up.
        assertEquals(keys("default"), picks(new IgryWallAdRate()));

        init(IgryAd.Settings.createSettingsFromXmlResources(activity));

        // ads.json: wall amoad 60, fenvinor 30, fan 10; end amoad 50, fenvinor 50, fan 0
        assertEquals(keys("amoad", "fenvinor", "fan"), picks(new IgryWallAdRate()));
        assertEquals(keys("amoad", "fenvinor"), picks(new IgryEndAdRate()));
    }

    @Test
    public void aFailedFetchLeavesTheDefaultOrTheRatesFetchedBefore() {
        // The broken directory answers 200 with one wall rate and an empty end object; the test
        // expects this to leave end picks as they were.
        StubServer.register("ads-api.example/broken/ads.json", exchange -> StubServer.send(exchange, 200,
                "{\"rate\":{\"wall\":{\"fan\":1},\"end\":{}}}".getBytes(StandardCharsets.UTF_8)));

        init(settingsFor("missing"));
        init(settingsFor("broken"));
        // After a fetch from missing and then from broken, with nothing fetched before, end picks
        // still give only "default".
        assertEquals(keys("default"), picks(new IgryEndAdRate()));

        // A fetch from cleaner sets end rates to amoad and fenvinor, and the two later fetches
        // from missing and broken leave those rates in place.
        init(settingsFor("cleaner"));
        init(settingsFor("missing"));
        init(settingsFor("broken"));
        assertEquals(keys("amoad", "fenvinor"), picks(new IgryEndAdRate()));
    }
}
