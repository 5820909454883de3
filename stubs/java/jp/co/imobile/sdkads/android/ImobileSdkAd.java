/*
 * Stand-in for the i-mobile ad SDK (no registry serves the SDK). The network has no ad for any
 * spot: showAdForce shows nothing, so no ad is ever closed.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;

public final class ImobileSdkAd {

    private ImobileSdkAd() {
    }

    public static void registerSpot(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void start(String spotId) {
    }

    public static void showAdForce(Activity activity, String spotId, ImobileSdkAdListener listener) {
    }

    public static void activityDestory() {
    }
}
