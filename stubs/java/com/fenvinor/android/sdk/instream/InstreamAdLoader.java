/*
 * Stand-in for the Fenvinor ad SDK's instream ad request (no registry serves the SDK). A request
 * answers on the main thread: with no fill by default (onAdLoadFailed), or with the ad that a test
 * handed over through setTestAd (onAdLoaded).
 */
package com.fenvinor.android.sdk.instream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvinor.android.sdk.model.InstreamInfoModelImpl;

public class InstreamAdLoader {

    public interface Listener {
        void onAdLoaded(InstreamInfoModelImpl ad);

        void onAdLoadFailed();
    }

    /** The ad that the network fills requests with; null: no fill. */
    private static InstreamInfoModelImpl testAd;

    /** Test hook: hands the stand-in an ad to load (null: no fill again). */
    public static void setTestAd(InstreamInfoModelImpl ad) {
        testAd = ad;
    }

    public InstreamAdLoader(Context context, String adSpotId) {
    }

    public void load(final Listener listener) {
        final InstreamInfoModelImpl ad = testAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onAdLoadFailed();
                } else {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
