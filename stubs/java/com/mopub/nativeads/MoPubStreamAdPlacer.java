/*
 * Stand-in for the MoPub SDK's stream ad placer (no registry serves the SDK). With no fill (the
 * default) loadAds places no ad and the listener hears nothing. With an ad that a test handed over
 * through MoPubNative.setTestAd, it places a copy at each fixed position below the item count and
 * tells the listener on the main thread; getAdView renders a placed ad into the given view.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class MoPubStreamAdPlacer {

    private final MoPubNativeAdPositioning.MoPubClientPositioning positioning;
    private final SparseArray<NativeAd> ads = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int itemCount;
    private MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeAdLoadedListener listener;

    public MoPubStreamAdPlacer(Activity activity, MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
        this.positioning = positioning;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAds(String adUnitId, RequestParameters requestParameters) {
        final NativeAd ad = MoPubNative.testAd;
        if (ad == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int position : positioning.fixedPositions) {
                    if (position < itemCount && ads.get(position) == null) {
                        ads.put(position, new NativeAd(ad, renderer));
                        if (listener != null) {
                            listener.onAdLoaded(position);
                        }
                    }
                }
            }
        });
    }

    /** Renders the ad placed at the position into convertView (the callers' views); null if none. */
    public View getAdView(int position, View convertView, ViewGroup parent) {
        NativeAd ad = ads.get(position);
        if (ad == null) {
            return null;
        }
        // The real placer builds the ad view through the renderer when convertView is null; this
        // one only fills the view it is given.
        ad.renderAdView(convertView);
        return convertView;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ads.clear();
    }
}
