/*
 * Stand-in for the MoPub SDK's interstitial (no registry serves the SDK): a load finds no fill and
 * tells the listener so on the main thread, as the network answers a request with no ad. A test
 * may hand it an ad (setTestFill); the ad then loads and its showings are counted.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private static boolean sTestFill;
    private static int sShownCount;

    private InterstitialAdListener listener;
    private boolean destroyed;
    private boolean ready;

    /** For tests: later loads find an ad (true) or no fill (false, the default). */
    public static void setTestFill(boolean fill) {
        sTestFill = fill;
        sShownCount = 0;
    }

    /** For tests: how many interstitials were shown since setTestFill. */
    public static int getShownCount() {
        return sShownCount;
    }

    /**
     * The ad unit id is ignored here; the real interstitial requests its ad for that unit.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (sTestFill) {
                    ready = true;
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                } else {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /** Shows a loaded ad once; with no fill nothing is loaded, so nothing is shown. */
    public boolean show() {
        if (!isReady()) {
            return false;
        }
        ready = false;
        sShownCount++;
        listener.onInterstitialShown(this);
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
