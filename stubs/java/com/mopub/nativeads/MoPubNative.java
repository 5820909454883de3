/*
 * Stand-in for the MoPub SDK's native ad loader (no registry serves the SDK). A request answers
 * on the main thread: with no fill by default (onNativeFail), or with a copy of the ad that a
 * test handed over through setTestAd (onNativeLoad), bound to the registered renderer.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);
        void onNativeFail(NativeErrorCode errorCode);
    }

    /** The ad that the network fills requests with; null: no fill. */
    static NativeAd testAd;

    /** Test hook: hands the stand-in an ad to load (null: no fill again). */
    public static void setTestAd(NativeAd ad) {
        testAd = ad;
    }

    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    /**
     * The ad unit id is ignored here; the real loader requests its ads for that unit.
     */
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest(RequestParameters requestParameters) {
        final NativeAd ad = testAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                } else {
                    listener.onNativeLoad(new NativeAd(ad, renderer));
                }
            }
        });
    }
}
