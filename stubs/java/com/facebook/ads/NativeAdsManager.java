/*
 * Stand-in for Facebook Audience Network's native ads manager (no registry serves the SDK).
 * loadAds answers its listener on the main thread: with no fill by default (onAdError), or, once a
 * test has handed over an ad through NativeAd.setTestAd, with that many copies of it (onAdsLoaded),
 * which a NativeAdScrollView then shows.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();
        void onAdError(AdError error);
    }

    final List<NativeAd> ads = new ArrayList<>();
    private final int adCount;
    private Listener listener;

    /**
     * Context and placement id are ignored here, unlike the real manager, which requests up to
     * adCount ads for that placement.
     */
    public NativeAdsManager(Context context, String placementId, int adCount) {
        this.adCount = adCount;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        final NativeAd ad = NativeAd.testAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    ads.clear();
                    for (int i = 0; i < adCount; i++) {
                        ads.add(new NativeAd(ad));
                    }
                }
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onAdError(AdError.NO_FILL);
                } else {
                    listener.onAdsLoaded();
                }
            }
        });
    }
}
