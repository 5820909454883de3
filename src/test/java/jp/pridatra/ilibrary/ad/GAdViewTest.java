/*
 * Test GAdView against Robolectric's WebView shadow: the URL that load passes on, which links its
 * WebViewClient keeps in the view or sends out as ACTION_VIEW intents, and when reload(false)
 * really reloads after an error. setUp attaches the view to an activity and takes its WebView as
 * child 0, and each test calls load before reading the client.
 */
package jp.pridatra.ilibrary.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GAdViewTest {

    private static final String AD = "http://ads.example/banner.html";

    private Activity activity;
    private GAdView adView;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new GAdView(activity);
        activity.setContentView(adView);
        // The cast fails if child 0 is not the WebView.
        webView = (WebView) adView.getChildAt(0);
    }

    @Test
    public void loadsTheUrlItIsGivenIntoItsWebView() {
        adView.load(AD);

        assertEquals(AD, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theAdPageStaysAndItsLinksOpenOutside() {
        adView.load(AD);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The ad's own URL returns false, so the WebView loads it itself and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, AD));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Any other URL returns true and is sent out as an ACTION_VIEW intent carrying that URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://store.example/app"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://store.example/app", link.getDataString());
    }

    @Test
    public void onlyAFailedConnectionIsReloadedWithoutForce() {
        adView.load(AD);
        ShadowWebView shadow = shadowOf(webView);
        WebViewClient client = shadow.getWebViewClient();

        // After a timeout error, reload(false) leaves the count at 0.
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", AD);
        adView.reload(false);
        assertEquals(0, shadow.getReloadInvocations());

        // After a host-lookup error, two reload(false) calls raise the count only to 1: the second
        // finds nothing to retry.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", AD);
        adView.reload(false);
        adView.reload(false);
        assertEquals(1, shadow.getReloadInvocations());

        // reload(true) reloads whatever the last error was, taking the count to 2.
        adView.reload(true);
        assertEquals(2, shadow.getReloadInvocations());
    }
}
