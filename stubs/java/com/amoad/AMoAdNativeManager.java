/*
 * Stand-in for the AMoAd SDK's native ad loader (no registry serves the SDK). A request answers
 * on the main thread: with no ad (null) by default, as the network with no fill, or with the ad
 * that a test handed over through setTestAd.
 */
package com.amoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMoAdNativeManager {

    private static final AMoAdNativeManager INSTANCE = new AMoAdNativeManager();

    /** The ad that the network fills requests with; null: no fill. */
    private static AMoAdNativeInfo testAd;

    /** Test hook: hands the stand-in an ad to load (null: no fill again). */
    public static void setTestAd(AMoAdNativeInfo ad) {
        testAd = ad;
    }

    public static AMoAdNativeManager getInstance(Context context) {
        return INSTANCE;
    }

    public void requestAd(String sid, final AMoAdNativeResponseListener listener) {
        final AMoAdNativeInfo ad = testAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdResponse(ad);
            }
        });
    }
}
